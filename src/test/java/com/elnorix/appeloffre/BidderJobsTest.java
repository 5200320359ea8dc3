/*
 * Exercises the signed-in bidder's pages: home and search, tender detail, offer submission, own
 * offers, profile, documents and notifications. Each test uses a session from bidder(...), and
 * several repeat a request from a second bidder's session to show that one bidder cannot read or
 * change another's data.
 */
package com.elnorix.appeloffre;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.elnorix.appeloffre.entity.AppelOffre;
import com.elnorix.appeloffre.entity.Notification;
import com.elnorix.appeloffre.entity.OffreItem;
import com.elnorix.appeloffre.entity.Soumissionnaire;
import com.elnorix.appeloffre.service.NotificationService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;

// B6 to B12: the signed-in bidder's pages
class BidderJobsTest extends WebTest {

	/**
	 * Used to store notifications directly and to check that one survives another's deletion.
	 */
	@Autowired NotificationService notificationService;

	@Test
	void homeGreetsTheBidderAndSearchesTheTenders() throws Exception {
		Soumissionnaire bidder = storeBidder(true);
		MockHttpSession session = bidder(bidder);
		tender("Bitumage de la rue 12");
		tender("Achat de véhicules");
		// Without a keyword the home page shows the bidder's nom and lists the tenders.
		assertThat(page("/user-accueil-soumissionnaire", session)).contains(bidder.getNom()).contains("Achat de véhicules");
		// keyword=Bitumage keeps the matching title and drops the other.
		assertThat(page("/user-accueil-soumissionnaire?keyword=Bitumage", session)).contains("Bitumage de la rue 12")
				.doesNotContain("Achat de véhicules");
	}

	@Test
	void aTenderIsShownWithItsFile() throws Exception {
		MockHttpSession session = bidder(storeBidder(true));
		AppelOffre tender = tender("Étude géotechnique");
		assertThat(page("/user-appeloffre-detail?id=" + tender.getId(), session)).contains("Étude géotechnique")
				.contains("/user-soumission?id=" + tender.getId());
		// The tender file comes back as the PDF bytes tender() stored.
		assertThat(download("/telecharger-appeloffre?id=" + tender.getId(), session)).isEqualTo(PDF);
	}

	@Test
	void offersGoUnderOneSubmissionOncePerTender() throws Exception {
		Soumissionnaire bidder = storeBidder(true);
		MockHttpSession session = bidder(bidder);
		AppelOffre first = tender("Premier lot"), second = tender("Second lot");
		// The submission form has a file input named file.
		assertThat(page("/user-soumission?id=" + first.getId(), session)).contains("Premier lot").contains("name=\"file\"");
		// Submitting redirects to /user-offresoumise.
		assertThat(send(multipart("/user-soumettre").file(new MockMultipartFile("file", "a.pdf", "application/pdf", pdf(901)))
				.param("id", first.getId().toString()), session).getResponse().getRedirectedUrl()).isEqualTo("/user-offresoumise");
		// The first offer is found by its tender id, which is new to this test.
		OffreItem one = offres.findAll().stream().filter(o -> o.getAppeloffre().getId().equals(first.getId())).findFirst().get();
		OffreItem two = offer(session, second, pdf(902));
		// A second offer for the first tender; the size check below expects it not to add a row.
		offer(session, first, pdf(903));

		assertThat(one.getOffre()).isEqualTo(pdf(901));
		// Offers to different tenders share the bidder's one submission.
		assertThat(two.getSoumission().getId()).isEqualTo(one.getSoumission().getId());
		assertThat(one.getSoumission().getSoumissionnaire().getId()).isEqualTo(bidder.getId());
		// Only one offer exists for the first tender after the repeat.
		assertThat(offres.findAll()).filteredOn(o -> o.getAppeloffre().getId().equals(first.getId())).hasSize(1);
	}

	@Test
	void myOffersAreListedAndOpened() throws Exception {
		MockHttpSession session = bidder(storeBidder(true));
		// A bidder with no offers sees the empty message, apostrophes escaped as &#39;.
		assertThat(page("/user-appeloffre-soumise", session)).contains("Vous n&#39;avez aucune offre déposée pour l&#39;instant.");
		OffreItem offre = offer(session, tender("Lot listé"), pdf(1001));
		// A fresh offer shows as En attente with a link to open it.
		assertThat(page("/user-appeloffre-soumise", session)).contains("Lot listé").contains("En attente")
				.contains("/voir-monoffre?id=" + offre.getId());
		assertThat(download("/voir-monoffre?id=" + offre.getId(), session)).isEqualTo(pdf(1001));
		// Another bidder opening this offer's link gets an exception.
		assertThrows(Exception.class, () -> download("/voir-monoffre?id=" + offre.getId(), bidder(storeBidder(true))));
	}

	@Test
	void profileUpdateKeepsThePasswordAndFiles() throws Exception {
		Soumissionnaire bidder = storeBidder(true);
		MockHttpSession session = bidder(bidder);
		assertThat(page("/user-profil-soumissionnaire", session)).contains(bidder.getEmail()).contains("Aucune offre soumise");
		// Only nom and ville are posted, so fields not sent must keep their stored values.
		send(post("/soumissionnaire/update").param("id", bidder.getId().toString()).param("nom", "Nouveau nom").param("ville", "Bobo"), session);
		Soumissionnaire stored = bidders.findById(bidder.getId()).get();
		assertThat(stored.getNom()).isEqualTo("Nouveau nom");
		// The prequalification form of pdf(500) survives the update, and so does the role.
		assertThat(stored.getFormulaire()).isEqualTo(pdf(500));
		assertThat(stored.getRole()).isEqualTo("ROLE_USER");
		// A new session for the same bidder reads the stored ville.
		assertThat(page("/user-profil-soumissionnaire", bidder(bidder))).contains("value=\"Bobo\"");
		// Another bidder posting this id must not rename the record.
		send(post("/soumissionnaire/update").param("id", bidder.getId().toString()).param("nom", "Autre"), bidder(storeBidder(true)));
		assertThat(bidders.findById(bidder.getId()).get().getNom()).isEqualTo("Nouveau nom");
	}

	@Test
	void documentsAreStoredBesideTheRestAndComeBack() throws Exception {
		Soumissionnaire bidder = storeBidder(true);
		MockHttpSession session = bidder(bidder);
		// Sizes of 100000 and 110000 bytes check that large files survive.
		byte[] ifu = pdf(100000), registre = pdf(110000);
		// The file part becomes the IFU file and fichier the registre, as the downloads below
		// show.
		send(multipart("/add-documents").file(new MockMultipartFile("file", "ifu.pdf", "application/pdf", ifu))
				.file(new MockMultipartFile("fichier", "registre.pdf", "application/pdf", registre))
				.param("id", bidder.getId().toString()), session);
		// The success text and the registre file name appear on the documents page.
		assertThat(page("/user-documents", session)).contains("Vos documents ont été téléversé avec succès").contains("registre.pdf");
		assertThat(download("/fichier-ifu?id=" + bidder.getId(), session)).isEqualTo(ifu);
		assertThat(download("/fichier-registre?id=" + bidder.getId(), session)).isEqualTo(registre);
		assertThat(download("/telecharger-maprequalification?id=" + bidder.getId(), session)).isEqualTo(pdf(500));
		MockHttpSession other = bidder(storeBidder(true));
		// Each download of this bidder's files from another session must fail; url names the one
		// that did not.
		for (String url : new String[] {"/fichier-ifu", "/fichier-registre", "/telecharger-maprequalification"}) {
			assertThrows(Exception.class, () -> download(url + "?id=" + bidder.getId(), other), url);
		}
		// An upload from the other session with this id must leave the record as it was.
		send(multipart("/add-documents").file(new MockMultipartFile("file", "x.pdf", "application/pdf", pdf(10)))
				.file(new MockMultipartFile("fichier", "y.pdf", "application/pdf", pdf(10))).param("id", bidder.getId().toString()), other);
		Soumissionnaire stored = bidders.findById(bidder.getId()).get();
		assertThat(stored.getNom()).isEqualTo(bidder.getNom());
		assertThat(stored.getFichier_ifu()).isEqualTo(ifu);
		// The password still works after the document upload.
		assertThat(signIn("/login-user", bidder.getEmail(), "motdepasse").getResponse().getRedirectedUrl()).isEqualTo("/accueil");
	}

	@Test
	void onlyTheChosenNotificationIsDeleted() throws Exception {
		Soumissionnaire bidder = storeBidder(true);
		MockHttpSession session = bidder(bidder);
		Notification kept = notify(bidder, "Offre acceptée"), deleted = notify(bidder, "Offre refusée");
		// The list shows each message with a delete link for its id.
		assertThat(page("/user-notification", session)).contains("Offre acceptée").contains("/user-supprimer?id=" + deleted.getId());
		// The confirm page shows the message and links to its delete route.
		assertThat(page("/user-supprimer?id=" + deleted.getId(), session)).contains("Offre refusée")
				.contains("/user-delete-notification/" + deleted.getId());
		MockHttpSession other = bidder(storeBidder(true));
		// Another bidder's confirm page for this id must not show the message.
		assertThat(page("/user-supprimer?id=" + deleted.getId(), other)).doesNotContain("Offre refusée");
		// A delete from the other session must leave the notification in place.
		mvc.perform(get("/user-delete-notification/" + deleted.getId()).session(other));
		assertThat(page("/user-notification", session)).contains("Offre refusée");
		mvc.perform(get("/user-delete-notification/" + deleted.getId()).session(session));
		String html = page("/user-notification", session);
		assertThat(html).contains("Offre acceptée").doesNotContain("Offre refusée");
		// The kept notification is still found after the other is deleted.
		assertThat(notificationService.findById(kept.getId())).isNotNull();
	}

	/**
	 * Saves a notification for the bidder straight through the service and returns the saved copy
	 * with its id.
	 */
	Notification notify(Soumissionnaire bidder, String message) {
		Notification notification = new Notification();
		notification.setNotificationMessage(message);
		notification.setNotificationReceiver(bidder);
		return notificationService.save(notification);
	}
}
