/*
 * Exercises the administrator pages end to end: sectors and departments, publishing and editing
 * tenders with their PDF, bidder lists and file downloads, and judging submitted offers. Each test
 * works from an admin() session, sends forms through MockMvc, then checks the repositories and the
 * HTML. Rows are found by a unique numero or id rather than by totals, since other tests store
 * data too.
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
import com.elnorix.appeloffre.repository.NotificationRepository;
import com.elnorix.appeloffre.repository.SecteurRepository;

import java.sql.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

// A4 to A15: the administrator's pages
class AdminJobsTest extends WebTest {

	@Autowired SecteurRepository secteurs;
	@Autowired NotificationRepository notifications;

	/**
	 * Builds the multipart tender form: the PDF goes in the appeloffre part and the start and
	 * opening dates are fixed, so only numero and end date vary. param returns the base builder
	 * type, hence the cast back.
	 */
	MockMultipartHttpServletRequestBuilder tenderForm(String url, String file, byte[] bytes, String numero, String fin) {
		return (MockMultipartHttpServletRequestBuilder) multipart(url).file(new MockMultipartFile("appeloffre", file, "application/pdf", bytes))
				.param("numero", numero).param("titre", "Titre " + numero).param("statut", "Ouvert")
				.param("date_debut", "2026-12-01").param("date_fin", fin).param("date_depouillement", "2027-01-20");
	}

	AppelOffre byNumero(String numero) {
		// Takes the first tender with this numero; get() throws when none exists, which fails the
		// test.
		return tenders.findAll().stream().filter(t -> numero.equals(t.getNumero())).findFirst().get();
	}

	@Test
	void sectorsAndDepartmentsAreStoredAndListed() throws Exception {
		MockHttpSession session = admin();
		send(post("/saveSecteur").param("name", "Travaux publics"), session);
		send(post("/saveDepartement").param("name", "Direction des achats"), session);
		// The sector is checked in the repository, the department only through the page.
		assertThat(secteurs.findByName("Travaux publics")).isNotNull();
		// Both names must come back as option labels on the add-tender form.
		assertThat(page("/admin-ajouter-appeloffre", session)).contains(">Travaux publics</option>").contains(">Direction des achats</option>");
	}

	@Test
	void publishingStoresTheTenderWithItsFileAndDates() throws Exception {
		MockHttpSession session = admin();
		// SEQ gives a new number on each call, so byNumero can only find this tender.
		String numero = "AO-P" + SEQ.incrementAndGet();
		// Publishing posts snake_case secteur_id and departement_id, while editing below posts
		// secteurId.
		send(tenderForm("/ajouterappel", "pont.pdf", PDF, numero, "2027-01-15").param("secteur_id", "2").param("departement_id", "4"), session);
		AppelOffre stored = byNumero(numero);
		assertThat(stored.getFichier()).isEqualTo(PDF);
		assertThat(stored.getName()).isEqualTo("pont.pdf");
		// Dates posted as yyyy-MM-dd come back as equal java.sql.Date values.
		assertThat(stored.getDate_fin()).isEqualTo(Date.valueOf("2027-01-15"));
		assertThat(stored.getDate_depouillement()).isEqualTo(Date.valueOf("2027-01-20"));
		assertThat(stored.getSecteurId()).isEqualTo(2);
		// Apostrophes appear as &#39; in the rendered message.
		assertThat(page("/admin-ajouter-appeloffre", session)).contains("Enregistrement de l&#39;appel d&#39;offre réussi !");
	}

	@Test
	void tendersAreListedAndDetailed() throws Exception {
		MockHttpSession session = admin();
		AppelOffre tender = tender("Réfection de routes");
		assertThat(page("/admin-appel-offre.html", session)).contains("Réfection de routes");
		// The detail page shows the numero and the file name dossier.pdf that tender() stored.
		assertThat(page("/admin-appeloffre-detail?id=" + tender.getId(), session)).contains(tender.getNumero()).contains("dossier.pdf");
	}

	@Test
	void editingSavesTheChangesAndTheNewFile() throws Exception {
		MockHttpSession session = admin();
		AppelOffre tender = tender("Ancien titre");
		// The edit form is filled from the stored row.
		assertThat(page("/admin-modifier-appeloffre?id=" + tender.getId(), session)).contains("value=\"Ancien titre\"");
		// pdf(n) yields n bytes; the size check below expects 1200.
		byte[] file = pdf(1200);
		send(tenderForm("/modifier-appeloffre/" + tender.getId(), "nouveau.pdf", file, "AO-M" + tender.getId(), "2027-03-31")
				.param("secteurId", "5"), session);
		AppelOffre stored = tenders.findById(tender.getId()).get();
		assertThat(stored.getNumero()).isEqualTo("AO-M" + tender.getId());
		assertThat(stored.getFichier()).isEqualTo(file);
		assertThat(stored.getDate_fin()).isEqualTo(Date.valueOf("2027-03-31"));
		assertThat(stored.getSecteurId()).isEqualTo(5);
		// size holds the new file's byte count.
		assertThat(stored.getSize()).isEqualTo(1200);
		assertThat(page("/admin-appel-offre.html", session)).contains("Modification de l&#39;appel d&#39;offre réussie!");
		// A second edit with an empty file and no name: numero changes, but the stored file and
		// its name stay as they were.
		send(tenderForm("/modifier-appeloffre/" + tender.getId(), "", new byte[0], "AO-N" + tender.getId(), "2027-04-30"), session);
		stored = tenders.findById(tender.getId()).get();
		assertThat(stored.getNumero()).isEqualTo("AO-N" + tender.getId());
		assertThat(stored.getFichier()).isEqualTo(file);
		assertThat(stored.getName()).isEqualTo("nouveau.pdf");
	}

	@Test
	void biddersAreListedAllOrVerifiedOnly() throws Exception {
		MockHttpSession session = admin();
		Soumissionnaire verified = storeBidder(true), pending = storeBidder(false);
		assertThat(page("/admin-soumissionnaire", session)).contains(verified.getEmail()).contains(pending.getEmail());
		// /admin-prestataire lists verified bidders only, so the pending one is absent.
		assertThat(page("/admin-prestataire", session)).contains(verified.getEmail()).doesNotContain(pending.getEmail());
		// The detail page links to the registre download for this bidder's id.
		assertThat(page("/admin-soumissionnaire-detail?id=" + pending.getId(), session)).contains(pending.getNom())
				.contains("/telecharger-fichierregistre?id=" + pending.getId());
	}

	@Test
	void aBiddersFilesComeBackByteForByte() throws Exception {
		// The bidder is saved only after both files are set, so the downloads read them from the
		// stored row.
		Soumissionnaire bidder = newBidder(true);
		bidder.setFichier_ifu(pdf(700));
		bidder.setFichier_registre(pdf(90000));
		bidder = bidders.save(bidder);
		MockHttpSession session = admin();
		// The prequalification form equals pdf(500); pdf returns equal bytes for equal lengths, so
		// comparison by value holds.
		assertThat(download("/telecharger-prequalification?id=" + bidder.getId(), session)).isEqualTo(pdf(500));
		assertThat(download("/telecharger-fichierifu?id=" + bidder.getId(), session)).isEqualTo(pdf(700));
		// A 90000-byte file still comes back byte for byte.
		assertThat(download("/telecharger-fichierregistre?id=" + bidder.getId(), session)).isEqualTo(pdf(90000));
		// An id with no bidder makes the request fail with an exception rather than an empty body.
		assertThrows(Exception.class, () -> download("/telecharger-fichierifu?id=987654", session));
	}

	@Test
	void judgingAnOfferMovesItToItsListAndNotifiesItsBidder() throws Exception {
		Soumissionnaire first = storeBidder(true), second = storeBidder(true);
		AppelOffre tender = tender("Fourniture de ciment");
		// Each offer is sent from its own bidder's session, against the same tender.
		OffreItem accepted = offer(bidder(first), tender, pdf(801)), refused = offer(bidder(second), tender, pdf(802));
		MockHttpSession session = admin();
		assertThat(page("/admin-liste-offre", session)).contains("/admin-accepter-offre?id=" + accepted.getId())
				.contains("/admin-refuser-offre?id=" + refused.getId());
		assertThat(page("/admin-accepter-offre?id=" + accepted.getId(), session)).contains("Fourniture de ciment")
				.contains("action=\"/admin-accepte-offre?id=" + accepted.getId() + "\"");
		assertThat(page("/admin-refuser-offre?id=" + refused.getId(), session)).contains("action=\"/admin-refuse-offre?id=" + refused.getId() + "\"");
		// Accepting and refusing are POSTs to the ids shown in the forms.
		send(post("/admin-accepte-offre").param("id", accepted.getId().toString()), session);
		send(post("/admin-refuse-offre").param("id", refused.getId().toString()), session);

		// Both offers are marked ready; accepte alone tells the accepted one from the refused one.
		assertThat(offres.findById(accepted.getId()).get()).matches(o -> o.isReady() && o.isAccepte());
		assertThat(offres.findById(refused.getId()).get()).matches(o -> o.isReady() && !o.isAccepte());
		// The message names the tender title and ends with the verdict.
		assertThat(notificationFor(first).getNotificationMessage()).contains("Fourniture de ciment").endsWith("a été acceptée.");
		assertThat(notificationFor(second).getNotificationMessage()).endsWith("a été refusée.");
		// The pending list must hold neither offer, and each judged offer appears only in its own
		// list.
		String pending = page("/admin-liste-offre", session), valid = page("/admin-validation", session), refuse = page("/admin-liste-offre-refuse", session);
		// The closing quote in each pattern keeps id 12 from matching a link to id 123.
		assertThat(pending).doesNotContain("offre-soumise?id=" + accepted.getId() + "\"").doesNotContain("offre-soumise?id=" + refused.getId() + "\"");
		assertThat(valid).contains("offre-soumise?id=" + accepted.getId() + "\"").doesNotContain("offre-soumise?id=" + refused.getId() + "\"");
		assertThat(refuse).contains("offre-soumise?id=" + refused.getId() + "\"").doesNotContain("offre-soumise?id=" + accepted.getId() + "\"");
	}

	Notification notificationFor(Soumissionnaire bidder) {
		// Each test stores new bidders, so the first notification for this receiver id is the one
		// sent here.
		return notifications.findAll().stream().filter(n -> n.getNotificationReceiver().getId().equals(bidder.getId())).findFirst().get();
	}

	@Test
	void anOffersFileIsDownloadedAndShownInline() throws Exception {
		AppelOffre tender = tender("Offre à lire");
		byte[] file = pdf(4321);
		OffreItem offre = offer(bidder(storeBidder(true)), tender, file);
		MockHttpSession session = admin();
		MockHttpServletResponse attachment = mvc.perform(get("/telecharger-offre-soumise?id=" + offre.getId()).session(session)).andReturn().getResponse();
		// The download sends the file as an attachment named offre.pdf.
		assertThat(attachment.getHeader("Content-Disposition")).isEqualTo("attachment; fileName=offre.pdf");
		assertThat(attachment.getContentAsByteArray()).isEqualTo(file);
		MockHttpServletResponse inline = mvc.perform(get("/visualiser-offre-soumise?id=" + offre.getId()).session(session)).andReturn().getResponse();
		// The view route sends the same bytes as application/pdf so a browser can show them.
		assertThat(inline.getContentType()).isEqualTo("application/pdf");
		assertThat(inline.getContentAsByteArray()).isEqualTo(file);
		// An unknown offer id fails with an exception.
		assertThrows(Exception.class, () -> download("/telecharger-offre-soumise?id=987654", session));
	}

	@Test
	void plainPagesAnswer() throws Exception {
		MockHttpSession session = admin();
		// Pages with no data only need to render their fixed text.
		assertThat(page("/admin-ajouter-employe", session)).contains("<h1>Employés</h1>");
		assertThat(page("/pages-error-404", session)).contains("La page demandée est introuvable.");
	}
}
