/*
 * Base for the web tests: one Spring Boot context with MockMvc, repositories and the password
 * encoder, plus helpers that make data through the program's own URLs or straight into
 * repositories. Requests carry an explicit MockHttpSession, so a test stays signed in by reusing
 * the session returned by login, admin or bidder. A static counter keeps every generated email,
 * name and tender number distinct.
 */
package com.elnorix.appeloffre;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.elnorix.appeloffre.entity.AppelOffre;
import com.elnorix.appeloffre.entity.OffreItem;
import com.elnorix.appeloffre.entity.Soumissionnaire;
import com.elnorix.appeloffre.repository.AppelOffreRepository;
import com.elnorix.appeloffre.repository.OffreItemRepository;
import com.elnorix.appeloffre.repository.SoumissionnaireRepository;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

// Shared steps: accounts made and signed in through the program's own pages, tenders and offers
@SpringBootTest
@AutoConfigureMockMvc
public abstract class WebTest {

	/**
	 * Static, so it keeps counting across every test class in the JVM and generated values stay
	 * unique even beside rows stored earlier.
	 */
	static final AtomicInteger SEQ = new AtomicInteger();
	static final byte[] PDF = pdf(3000);

	@Autowired MockMvc mvc;
	@Autowired SoumissionnaireRepository bidders;
	@Autowired AppelOffreRepository tenders;
	@Autowired OffreItemRepository offres;
	@Autowired BCryptPasswordEncoder encoder;
	/**
	 * Set by admin() to the address of the last admin it created.
	 */
	String adminEmail;

	// A PDF-like file that holds every byte value
	static byte[] pdf(int size) {
		byte[] bytes = new byte[size];
		// Since 7 and 256 share no factor, i*7 hits every residue mod 256 within each block of
		// 256, and i/256 shifts each later block; i=1 gives 7, i=256 gives 1793, stored as 1. The
		// first nine bytes are then overwritten with the PDF header, so size must be at least 9.
		for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 7 + i / 256);
		System.arraycopy("%PDF-1.4\n".getBytes(), 0, bytes, 0, 9);
		return bytes;
	}

	static String email(String who) {
		return who + SEQ.incrementAndGet() + "@test.bf";
	}

	MvcResult send(MockHttpServletRequestBuilder request, MockHttpSession session) throws Exception {
		// State-changing requests go through here so they carry a CSRF token and the caller's
		// session.
		return mvc.perform(request.with(csrf()).session(session)).andReturn();
	}

	String page(String url, MockHttpSession session) throws Exception {
		return mvc.perform(get(url).session(session)).andReturn().getResponse().getContentAsString();
	}

	MvcResult signIn(String url, String email, String password) throws Exception {
		// The login form's user field is named email, not the default username.
		return mvc.perform(formLogin(url).userParameter("email").user(email).password(password)).andReturn();
	}

	byte[] download(String url, MockHttpSession session) throws Exception {
		return mvc.perform(get(url).session(session)).andReturn().getResponse().getContentAsByteArray();
	}

	MockHttpSession login(String url, String email, String password) throws Exception {
		// getSession(false) returns the session the login left on the request without creating
		// one; later calls pass it to act as that user.
		return (MockHttpSession) signIn(url, email, password).getRequest().getSession(false);
	}

	MockHttpSession admin() throws Exception {
		// Each call creates a fresh admin through /createAdmin and signs in on the admin login
		// page.
		String email = adminEmail = email("admin");
		send(post("/createAdmin").param("nom", "Admin").param("prenom", "Test").param("email", email)
				.param("password", "secret"), new MockHttpSession());
		return login("/login-administrateur", email, "secret");
	}

	Soumissionnaire storeBidder(boolean enabled) {
		return bidders.save(newBidder(enabled));
	}

	/**
	 * Builds an unsaved bidder whose password is motdepasse, the one bidder() signs in with.
	 */
	Soumissionnaire newBidder(boolean enabled) {
		Soumissionnaire bidder = new Soumissionnaire();
		bidder.setNom("Entreprise " + SEQ.incrementAndGet());
		bidder.setEmail(email("bidder"));
		bidder.setPassword(encoder.encode("motdepasse"));
		bidder.setRole("ROLE_USER");
		bidder.setEnabled(enabled);
		bidder.setFormulaire(pdf(500));
		bidder.setFileFormulaireName("formulaire.pdf");
		return bidder;
	}

	MockHttpSession bidder(Soumissionnaire bidder) throws Exception {
		return login("/login-user", bidder.getEmail(), "motdepasse");
	}

	AppelOffre tender(String titre) {
		AppelOffre tender = new AppelOffre();
		tender.setNumero("AO-" + SEQ.incrementAndGet());
		tender.setTitre(titre);
		tender.setStatut("Ouvert");
		tender.setSecteurId(1);
		tender.setDepartementId(1);
		tender.setFichier(PDF);
		tender.setName("dossier.pdf");
		return tenders.save(tender);
	}

	OffreItem offer(MockHttpSession bidder, AppelOffre tender, byte[] file) throws Exception {
		send(multipart("/user-soumettre").file(new MockMultipartFile("file", "offre.pdf", "application/pdf", file))
				.param("id", tender.getId().toString()), bidder);
		// The new offer is found by its file bytes, so callers should pass contents no other offer
		// uses; null means no such offer was stored.
		return offres.findAll().stream().filter(o -> Arrays.equals(o.getOffre(), file)).findFirst().orElse(null);
	}
}
