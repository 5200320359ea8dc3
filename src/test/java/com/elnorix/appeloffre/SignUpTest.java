/*
 * Drives bidder sign-up through the web layer while an in-process GreenMail SMTP server catches
 * outgoing mail. createMember posts the multipart form, mailed pulls a code or link out of the
 * caught messages, and verify submits a code and reports where it led. Each test then checks the
 * stored Soumissionnaire and its VerifySoumissionnaire through the repositories. Two paths are
 * covered: a six-character code entered on /verify-code, and a /verify link mailed after
 * /process_register.
 */
package com.elnorix.appeloffre;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.elnorix.appeloffre.entity.Soumissionnaire;
import com.elnorix.appeloffre.entity.VerifySoumissionnaire;
import com.elnorix.appeloffre.repository.VerifySoumissionnaireRepository;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.time.LocalDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;

// B2, B3, B4: sign-up with a mailed code or a mailed link
class SignUpTest extends WebTest {

	/**
	 * It listens on GreenMail's test SMTP setup, and mailed can only find messages the application
	 * actually sent to this server.
	 */
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

	@Autowired VerifySoumissionnaireRepository verifications;

	/**
	 * Posts the sign-up form with the shared PDF as the part named soumissionnaire and sector 3,
	 * the values the first test checks back on the stored row; send supplies the CSRF token.
	 */
	MvcResult createMember(String email, MockHttpSession session) throws Exception {
		return send(multipart("/createMember").file(new MockMultipartFile("soumissionnaire", "prequalification.pdf", "application/pdf", PDF))
				.param("nom", "Sahel BTP").param("email", email).param("password", "motdepasse").param("secteur_id", "3"), session);
	}

	/**
	 * Returns the first capture group of the first received message whose body matches, or null
	 * when none does; the cast assumes a single-part text body.
	 */
	String mailed(String email, String pattern) throws Exception {
		for (MimeMessage message : greenMail.getReceivedMessagesForDomain(email)) {
			Matcher matcher = Pattern.compile(pattern).matcher((String) message.getContent());
			if (matcher.find()) return matcher.group(1);
		}
		return null;
	}

	String verify(String token, MockHttpSession session) throws Exception {
		MvcResult result = send(post("/verify-code").param("token", token), session);
		// Success ends in a redirect while an error re-renders a page, so returning whichever
		// exists lets a test check either the target URL or the message text.
		return result.getResponse().getRedirectedUrl() != null ? result.getResponse().getRedirectedUrl() : result.getResponse().getContentAsString();
	}

	@Test
	void memberIsStoredDisabledAndMailedASixCharacterCode() throws Exception {
		String email = email("sahel");
		assertThat(createMember(email, new MockHttpSession()).getResponse().getRedirectedUrl()).isEqualTo("/verifier-code");
		Soumissionnaire stored = bidders.findByEmail(email);
		assertThat(stored.isEnabled()).isFalse();
		assertThat(stored.getRole()).isEqualTo("ROLE_USER");
		assertThat(encoder.matches("motdepasse", stored.getPassword())).isTrue();
		assertThat(stored.getFormulaire()).isEqualTo(PDF);
		assertThat(stored.getSecteurId()).isEqualTo(3);
		String token = mailed(email, "<b>(\\w{6})</b>");
		VerifySoumissionnaire verification = verifications.findByToken(token).get();
		assertThat(verification.getSoumissionnaire().getId()).isEqualTo(stored.getId());
		// The mailed code stays valid for exactly five minutes after its creation.
		assertThat(verification.getExpiredDataToken()).isEqualTo(verification.getCreatedDate().plusMinutes(5));
	}

	@Test
	void aTakenEmailSendsBackToTheFormAndStoresNothing() throws Exception {
		String email = email("double");
		createMember(email, new MockHttpSession());
		MockHttpSession session = new MockHttpSession();
		// The second attempt, on its own session, must bounce with ?error, and that same session's
		// next view of the form shows the message.
		assertThat(createMember(email, session).getResponse().getRedirectedUrl()).isEqualTo("/formulaire-soumissionnaire?error");
		assertThat(page("/formulaire-soumissionnaire", session)).contains("L&#39;adresse e-mail existe déjà!");
		assertThat(bidders.findAll()).filteredOn(b -> email.equals(b.getEmail())).hasSize(1);
	}

	@Test
	void theMailedCodeEnablesTheAccountAndCountsItAsVerified() throws Exception {
		String email = email("code");
		createMember(email, new MockHttpSession());
		// Taken before verifying, so the check is an increase of one rather than a fixed total
		// that other stored bidders would change.
		long verified = bidders.countSoumissionnaireByEnabled(true);
		assertThat(verify(mailed(email, "<b>(\\w{6})</b>"), new MockHttpSession())).isEqualTo("/login-user");
		assertThat(bidders.findByEmail(email).isEnabled()).isTrue();
		assertThat(bidders.countSoumissionnaireByEnabled(true)).isEqualTo(verified + 1);
		assertThat(page("/admin-prestataire", admin())).contains(email);
	}

	@Test
	void anEmptyUnknownOrExpiredCodeShowsItsMessageAndEnablesNothing() throws Exception {
		Soumissionnaire bidder = newBidder(false);
		VerifySoumissionnaire old = new VerifySoumissionnaire();
		old.setSoumissionnaire(bidder);
		old.setToken("OLD" + SEQ.incrementAndGet());
		// Created ten minutes ago with a five-minute lifetime, so this code is already past its
		// limit when submitted.
		old.setCreatedDate(LocalDateTime.now().minusMinutes(10));
		old.setExpiredDataToken(5);
		verifications.save(old);
		assertThat(verify("", new MockHttpSession())).contains("Le code n&#39;est pas vide");
		// Leaving the token parameter out entirely must give the same message as an empty one.
		assertThat(send(post("/verify-code"), new MockHttpSession()).getResponse().getContentAsString()).contains("Le code n&#39;est pas vide");
		assertThat(verify("NOPE00", new MockHttpSession())).contains("Code de vérification non trouvé");
		assertThat(verify(old.getToken(), new MockHttpSession())).contains("Le code de vérification a expiré");
		assertThat(bidders.findById(bidder.getId()).get().isEnabled()).isFalse();
	}

	@Test
	void theMailedLinkEnablesTheAccountOnce() throws Exception {
		String email = email("lien");
		send(post("/process_register").param("nom", "Kossi").param("email", email).param("password", "pw"), new MockHttpSession());
		String code = mailed(email, "/verify\\?code=(\\w+)");
		assertThat(bidders.findByEmail(email).isEnabled()).isFalse();
		assertThat(mvc.perform(get("/verify").param("code", code)).andReturn().getModelAndView().getViewName()).isEqualTo("/user/verifysuccess");
		assertThat(bidders.findByEmail(email).isEnabled()).isTrue();
		// The link works once: the same code a second time leads to the failure view.
		assertThat(mvc.perform(get("/verify").param("code", code)).andReturn().getModelAndView().getViewName()).isEqualTo("/user/verifyfail");
		MockHttpSession again = new MockHttpSession();
		// Registering the address again through the link route is refused like the form route, and
		// the first password still signs in.
		send(post("/process_register").param("nom", "Autre").param("email", email).param("password", "pw2"), again);
		assertThat(page("/formulaire-soumissionnaire", again)).contains("L&#39;adresse e-mail existe déjà!");
		assertThat(signIn("/login-user", email, "pw").getResponse().getRedirectedUrl()).isEqualTo("/accueil");
	}
}
