/*
 * Drives account sign-up, sign-in, dashboard counts, profile updates and access rules through
 * MockMvc, then checks both the rendered HTML and the stored rows. A session is passed from one
 * request to the next, so the message left by a POST is read on the following page of the same
 * session.
 */
package com.elnorix.appeloffre;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.elnorix.appeloffre.entity.Admin;
import com.elnorix.appeloffre.repository.AdminRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

// A1, A2, A3, A8, B5 and the access rules
class AccountTest extends WebTest {

	@Autowired AdminRepository admins;

	@Test
	void adminSignsUpOnceWithAHashedPassword() throws Exception {
		MockHttpSession session = new MockHttpSession();
		String email = email("awa");
		send(post("/createAdmin").param("nom", "Kaboré").param("email", email).param("password", "secret"), session);
		assertThat(page("/register-administrateur", session)).contains("Administrateur enregistré avec succès");
		Admin admin = admins.findByEmail(email);
		// The role is set by the server; the form posts none.
		assertThat(admin.getRole()).isEqualTo("ROLE_ADMIN");
		// The stored password is a hash, so only the encoder's matches can prove it came from
		// secret.
		assertThat(encoder.matches("secret", admin.getPassword())).isTrue();

		// A second sign-up reuses the email with other values and must be refused.
		send(post("/createAdmin").param("nom", "Autre").param("email", email).param("password", "x"), session);
		// The page escapes the apostrophe as &#39;, so the expected text uses that entity.
		assertThat(page("/register-administrateur", session)).contains("L&#39;identifiant de messagerie email existe déjà");
		// Exactly one row keeps this email, so the refused sign-up wrote nothing.
		assertThat(admins.findAll()).filteredOn(a -> a.getEmail().equals(email)).hasSize(1);
	}

	@Test
	void adminSignsInToTheDashboardAndAWrongPasswordIsRefused() throws Exception {
		// admin() runs first so an account exists for adminEmail with the password secret.
		admin();
		MvcResult signedIn = signIn("/login-administrateur", adminEmail, "secret");
		// The success handler sends an ADMIN to /admin.
		assertThat(signedIn.getResponse().getRedirectedUrl()).isEqualTo("/admin");
		assertThat(page("/admin", (MockHttpSession) signedIn.getRequest().getSession())).contains("Tableau de bord");
		// A wrong password returns to the login page with ?error, which then shows the French
		// error text.
		assertThat(signIn("/login-administrateur", adminEmail, "mauvais").getResponse().getRedirectedUrl())
				.isEqualTo("/login-administrateur?error");
		assertThat(page("/login-administrateur?error", new MockHttpSession())).contains("Email ou mot de passe incorrect");
	}

	@Test
	void dashboardCountsFollowWhatIsStored() throws Exception {
		MockHttpSession session = admin();
		// Counts are read before storing so rows left by other tests do not matter: with 7 tenders
		// before, the page must show 8.
		long before = tenders.count(), verified = bidders.countSoumissionnaireByEnabled(true);
		tender("Compté");
		storeBidder(true);
		// The unverified bidder raises only the total, not the verified count.
		storeBidder(false);
		String html = page("/admin", session);
		// The total is read after both bidders are stored, so it already includes them.
		assertThat(html).contains("Appels d'offres : <span>" + (before + 1) + "</span>")
				.contains("Prestataires vérifiés : <span>" + (verified + 1) + "</span>")
				.contains("Soumissionnaires : <span>" + bidders.count() + "</span>").contains("Compté");
	}

	@Test
	void adminProfileUpdateKeepsThePasswordAndRole() throws Exception {
		MockHttpSession session = admin();
		String html = page("/admin-profile", session);
		// The signed-in admin is found by whichever stored email appears on the profile page.
		Admin admin = admins.findAll().stream().filter(a -> html.contains(a.getEmail())).findFirst().get();
		// Password hash and role are posted back unchanged, as the profile form would send them.
		send(post("/account/update").param("id", admin.getId().toString()).param("email", admin.getEmail())
				.param("password", admin.getPassword()).param("role", admin.getRole())
				.param("nom", "Nouveau").param("about", "Achats"), session);
		assertThat(page("/admin-profile", session)).contains("Mise à jour du profil réussie");
		assertThat(admins.findById(admin.getId()).get().getRole()).isEqualTo("ROLE_ADMIN");
		// A fresh sign-in with secret proves the password still works after the update.
		MockHttpSession again = login("/login-administrateur", admin.getEmail(), "secret");
		assertThat(page("/admin-profile", again)).contains("Nouveau").contains("Achats");
		// An update for this id sent from another admin() session, with a new password and no
		// role, must leave nom at Nouveau.
		send(post("/account/update").param("id", admin.getId().toString()).param("email", admin.getEmail())
				.param("password", "x").param("nom", "Autre"), admin());
		assertThat(admins.findById(admin.getId()).get().getNom()).isEqualTo("Nouveau");
	}

	@Test
	void bidderSignsInToTheHomeAndAWrongPasswordIsRefused() throws Exception {
		String email = storeBidder(true).getEmail();
		// Bidders from storeBidder sign in with motdepasse, and success lands on /accueil.
		assertThat(signIn("/login-user", email, "motdepasse").getResponse().getRedirectedUrl()).isEqualTo("/accueil");
		assertThat(signIn("/login-user", email, "mauvais").getResponse().getRedirectedUrl()).isEqualTo("/login-user?error");
	}

	@Test
	void eachSideIsClosedToTheOtherAndToVisitors() throws Exception {
		// Each side gets 403 on the other's pages, and a visitor is sent to the login page of the
		// chain that owns the path.
		MockHttpSession bidder = bidder(storeBidder(true)), admin = admin();
		assertThat(mvc.perform(get("/admin").session(bidder)).andReturn().getResponse().getStatus()).isEqualTo(403);
		assertThat(mvc.perform(get("/user-notification").session(admin)).andReturn().getResponse().getStatus()).isEqualTo(403);
		assertThat(mvc.perform(get("/admin-liste-offre")).andReturn().getResponse().getRedirectedUrl()).endsWith("/login-administrateur");
		assertThat(mvc.perform(get("/user-documents")).andReturn().getResponse().getRedirectedUrl()).endsWith("/login-user");
	}
}
