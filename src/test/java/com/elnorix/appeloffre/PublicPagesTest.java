/*
 * Checks, as a visitor with a fresh session each time, that the home page lists and filters
 * tenders and that each procurement page links its document. It also checks that each document URL
 * returns the exact bytes of the matching file under files/, and that the in-place viewers answer
 * as PDF even to a browser asking for HTML.
 */
package com.elnorix.appeloffre;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;

// B1, B13, B14: pages open to visitors
class PublicPagesTest extends WebTest {

	@Test
	void homeListsTheTendersAndSearchesThem() throws Exception {
		tender("Construction d'un pont");
		tender("Fourniture de bureaux");
		// Titles come back HTML-escaped, so the apostrophe is expected as &#39;; without a keyword
		// both stored tenders appear.
		assertThat(page("/accueil", new MockHttpSession())).contains("Construction d&#39;un pont").contains("Fourniture de bureaux");
		// With keyword=pont only the title holding that word may remain.
		assertThat(page("/accueil?keyword=pont", new MockHttpSession())).contains("Construction d&#39;un pont")
				.doesNotContain("Fourniture de bureaux");
	}

	@Test
	void procurementPagesLinkTheirDocuments() throws Exception {
		// Each key is a page and each value the href that page must contain exactly, quotes
		// included.
		Map<String, String> links = Map.of("/politique-achat", "/download-politique-achat", "/norme-matiere", "/download-norme",
				"/politique-clause", "/visualiser-clause", "/evaluation-prequalification", "/telecharger-prequalification-fournisseur",
				"/processus", "/visualiser-processus");
		for (Map.Entry<String, String> link : links.entrySet()) {
			assertThat(page(link.getKey(), new MockHttpSession())).contains("href=\"" + link.getValue() + "\"");
		}
	}

	@Test
	void procurementDocumentsArriveByteForByte() throws Exception {
		Map<String, String> documents = Map.of(
				"/visualise-politique-achat", "Formulaire d'évaluation et de pré-qualification des fournisseurs.pdf",
				"/visualiser-politique-achat", "Politique en matière d'achats.pdf",
				"/download-politique-achat", "Politique en matière d'achats.pdf",
				"/telecharger-prequalification-fournisseur", "FORMULAIRE DE PREQUALIFICATION FOURNISSEURS.docx",
				"/visualiser-norme-matiere", "Norme en matière de bien et de services.pdf",
				"/download-norme", "Norme en matière de bien et de services.pdf",
				"/visualiser-clause", "Politique et clauses.pdf",
				"/download-clause", "Politique et clauses.pdf",
				"/visualiser-processus", "Processus d'aprovisionnement.pdf",
				"/download-processus", "Processus d'aprovisionnement.pdf");
		for (Map.Entry<String, String> document : documents.entrySet()) {
			// The path is relative to the working directory, so the test only finds the files when
			// run from where files/ sits; .as labels a failure with the URL.
			byte[] expected = Files.readAllBytes(Paths.get("files", document.getValue()));
			assertThat(download(document.getKey(), new MockHttpSession()))
					.as(document.getKey()).isEqualTo(expected);
			// The prefix matches both /visualise- and /visualiser- URLs, so five documents get the
			// extra content-type check.
			if (document.getKey().startsWith("/visualis")) {
				// a browser asks for HTML first: the document viewed in place must still come as a PDF
				assertThat(mvc.perform(get(document.getKey()).accept(MediaType.TEXT_HTML)).andReturn().getResponse()
						.getContentType()).as(document.getKey()).startsWith("application/pdf");
			}
		}
	}
}
