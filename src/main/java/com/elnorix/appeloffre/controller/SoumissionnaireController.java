/*
 * Serves the bidder-facing side of the tender application through Spring MVC: public pages,
 * registration with an emailed verification code, profile and document pages, offer submission,
 * notification removal, and streaming of stored or on-disk files. Most signed-in pages look up the
 * current bidder by passing the principal's username to getByEmail, then add it to the model along
 * with sectors and departments. Registration runs createMember, then the verifier-code page, then
 * the verify-code POST, which ends on login-user. Handlers that return stored bytes or change a
 * bidder or notification first compare the owner's email with the principal's username.
 */
package com.elnorix.appeloffre.controller;

import com.elnorix.appeloffre.dto.SoumissionnaireDto;
import com.elnorix.appeloffre.dto.VerifyCodeDto;
import com.elnorix.appeloffre.entity.AppelOffre;
import com.elnorix.appeloffre.entity.Notification;
import com.elnorix.appeloffre.entity.OffreItem;
import com.elnorix.appeloffre.entity.Secteur;
import com.elnorix.appeloffre.entity.Soumission;
import com.elnorix.appeloffre.entity.Soumissionnaire;
import com.elnorix.appeloffre.repository.AppelOffreRepository;
import com.elnorix.appeloffre.repository.SoumissionnaireRepository;
import com.elnorix.appeloffre.security.SoumissionnaireDetails;
import com.elnorix.appeloffre.service.AppelOffreService;
import com.elnorix.appeloffre.service.DashboardService;
import com.elnorix.appeloffre.service.NotificationService;
import com.elnorix.appeloffre.service.OffreItemServiceImpl;
import com.elnorix.appeloffre.service.SoumissionServiceImpl;
import com.elnorix.appeloffre.service.SoumissionnaireService;
import com.elnorix.appeloffre.service.SoumissionnaireServiceImpl;
import com.elnorix.appeloffre.utils.ListInStringConverter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Optional;

import javax.mail.MessagingException;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.data.repository.query.Param;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * Handlers keep no state of their own beyond the injected services; the HTTP session is written
 * only to carry the one-shot "msg" texts across redirects.
 */
@Controller
public class SoumissionnaireController {
	
	@Autowired
    ListInStringConverter listConverter;

	@Autowired
	AppelOffreService appeloffreService;
	/**
	 * Repository used directly, without the service, only by the tender download, which needs the
	 * Optional returned by findById.
	 */
	@Autowired
	private AppelOffreRepository rep;

	@Autowired
	DashboardService dashboardService;

	/**
	 * Repository used only by the prequalification download, whose Optional is filtered by the
	 * owner's email.
	 */
	@Autowired
	SoumissionnaireRepository repo;
	
	/**
	 * Implementation-typed service used for link verification, registration with a site URL,
	 * saving, file lookup and the full bidder list; souService below handles lookups by email,
	 * email checks, member creation, code verification and the detail and document updates.
	 */
	@Autowired
	private SoumissionnaireServiceImpl soumissionnaireService;
	@Autowired
	private SoumissionnaireService souService;
	@Autowired
	private SoumissionServiceImpl soumissionService;
	@Autowired
	private OffreItemServiceImpl offreItemServiceImpl;
	@Autowired
	private NotificationService notifService;
	
	//LOGIN USER
	@GetMapping("/login-user")
    public String Userlogin(Model model) {
		// Gives the login template an empty bidder object under the same model name the other
		// pages use.
		model.addAttribute("soumissionnaire", new Soumissionnaire());
        return "security/user-login";
    }

	//USER-SOUMISSION
	@GetMapping("/user-soumission")
	public String UserSoumettre( @AuthenticationPrincipal SoumissionnaireDetails loggedUser,
			@Param(value = "id") Long id, Model model) {
		// The username of SoumissionnaireDetails is treated as the email everywhere, and the
		// bidder is reloaded from it on each request.
		String email = loggedUser.getUsername();
		Soumissionnaire soumissionnaire = souService.getByEmail(email);
		model.addAttribute("soumissionnaire", soumissionnaire);

		// The id comes from the request parameter of the same name, and the tender is fetched
		// through the service and passed unchanged to the template.
		AppelOffre appeloffre = appeloffreService.getAppelOffreById(id);
		model.addAttribute("appeloffre", appeloffre);

		model.addAttribute("secteurs", appeloffreService.getAllSecteurs());
		model.addAttribute("departements", appeloffreService.getAllDepartements());
		return "user/user-soumettre";
	}
	
	//ACCUEIL AVANT CONNEXION
	@GetMapping("/accueil")
    public String showAccueil(Model model, @Param("keyword") String keyword) {
		// The keyword is passed unchanged to listAll, so a request without one gives listAll a
		// null; it is also put back in the model next to the results.
		List<AppelOffre> appeloffres = appeloffreService.listAll(keyword);
		model.addAttribute("keyword", keyword);
		model.addAttribute("appeloffres", appeloffres);
		
		model.addAttribute("secteurs", appeloffreService.getAllSecteurs());
		model.addAttribute("departements", appeloffreService.getAllDepartements());
		
		 // The dashboard's top tiles map is shown on the public home page as well.
		 model.addAttribute("topTiles", dashboardService.getTopTilesMap());
        return "user/accueil";
    }

	//USER-APPEL-OFFRE-DETAIL
	@GetMapping("/user-appeloffre-detail")
	public String userAppelOffreDetail( @AuthenticationPrincipal SoumissionnaireDetails loggedUser,
			@Param(value = "id") Long id, Model model) {
		String email = loggedUser.getUsername();
		Soumissionnaire soumissionnaire = souService.getByEmail(email);
		model.addAttribute("soumissionnaire", soumissionnaire);
		
		AppelOffre appeloffre = appeloffreService.getAppelOffreById(id);
		model.addAttribute("appeloffre", appeloffre);
		
		model.addAttribute("secteurs", appeloffreService.getAllSecteurs());
		model.addAttribute("departements", appeloffreService.getAllDepartements());
		return "user/user-appeloffre-details";
	}

	//ACCUEIL SOUMISSIONNAIRE CONNECTER
    @GetMapping("/user-accueil-soumissionnaire")
    public String showAccueilSoumissionnaireConnect( @AuthenticationPrincipal SoumissionnaireDetails loggedUser,
    		Model model, @Param("keyword") String keyword,HttpSession session, Notification notification) {
		// Same tender search as the public home page, followed by the signed-in bidder's record.
		List<AppelOffre> appeloffres = appeloffreService.listAll(keyword);
		model.addAttribute("keyword", keyword);

		 AppelOffreController appeloffre = new AppelOffreController();
		 model.addAttribute("appeloffre", appeloffre);
		
		model.addAttribute("appeloffres", appeloffres);
		model.addAttribute("secteurs", appeloffreService.getAllSecteurs());
		model.addAttribute("departements", appeloffreService.getAllDepartements());
		
		String email = loggedUser.getUsername();
		Soumissionnaire soumissionnaire = souService.getByEmail(email);
		model.addAttribute("soumissionnaire",soumissionnaire);
		
        return "user/user-accueil-soumissionnaire";
    }
	
	//FORMULAIRE DE PREQUALIFICATION FOURNISSEUR 
	@GetMapping("/formulaire-soumissionnaire")
	public String formulaireSoumissionnaire( Model model) {
		// The registration form gets two empty bidders, an empty DTO, an empty sector, and the
		// lists of all existing bidders and sectors, each under its own model name.
		model.addAttribute("soumissionnaire", new Soumissionnaire());
		model.addAttribute("newAccount", new Soumissionnaire());
		SoumissionnaireDto soumissionnaireDto = new SoumissionnaireDto();
		model.addAttribute("soumissionnaireDto", soumissionnaireDto);
		model.addAttribute("soumissionnaires", soumissionnaireService.getAllSoumissionnaires());
		model.addAttribute("secteurs", appeloffreService.getAllSecteurs());
		model.addAttribute("secteur", new Secteur());
		return "user/formulaire-soumissionnaire";
	}

	//CREATE SOUMISSIONNAIRE
	@PostMapping("/createMember")
	public String createMember(@RequestParam(value = "soumissionnaire") MultipartFile multipartFile, @ModelAttribute Soumissionnaire soumissionnaire, Integer secteur_id, HttpServletRequest request, HttpSession session) throws Exception {
		// checkEmail returning true means the address is already registered. The message goes in
		// the session because model attributes do not survive a redirect, and the request stops
		// before the upload is read.
		if (souService.checkEmail(soumissionnaire.getEmail())) {
			session.setAttribute("msg", "L'adresse e-mail existe déjà!");
			return "redirect:/formulaire-soumissionnaire?error";
		}
		
		// The uploaded prequalification form is stored on the entity itself: its original name and
		// full byte content are copied before saving, and getBytes loads the whole file into
		// memory.
		soumissionnaire.setFileFormulaireName(multipartFile.getOriginalFilename());
		soumissionnaire.setFormulaire(multipartFile.getBytes());
		// secteur_id is bound from the request parameter of that name and is null when the
		// parameter is absent.
		soumissionnaire.setSecteurId(secteur_id);	
		// A null from createMember is treated as a server failure; any non-null bidder sends the
		// user on to enter the verification code.
		Soumissionnaire sou = souService.createMember(soumissionnaire);
		if(sou !=null) {
			session.setAttribute("msg", "Enregistrement effectué avec succès!" );
			return "redirect:/verifier-code";
		}else {
		session.setAttribute("msg", "Un problème avec le serveur!");
		return "redirect:/formulaire-soumissionnaire?error";
		}
	}
	
	// VERIFY CODE
	@GetMapping("verifier-code")
	public String verifyCode(Model model, VerifyCodeDto verifyCodeDto) {
		// Only renders the form; Spring adds the unannotated VerifyCodeDto argument to the model
		// as an empty object for the template to bind to.
		return "verifier-code" ;
	}

	// ACTION VERIFY CODE
	@PostMapping("verify-code")
	public String verifyCodeAction(Model model, @Valid VerifyCodeDto verifyCodeDto, BindingResult result) {
		// BindingResult has to follow the @Valid argument directly, or validation errors would be
		// thrown instead of reaching this check. On errors the view is rendered rather than
		// redirected, so the field errors stay available to it.
		if (result.hasErrors()) {
			return "verifier-code";
		}
		// Once validation passes, the flow ends on the login page after verifyCode returns.
		souService.verifyCode(verifyCodeDto);
		return "redirect:/login-user";
	}

	/**
	 * Link-based verification: the code arrives as a query parameter, and the boolean from verify
	 * picks the success or the failure page.
	 */
	@GetMapping("/verify")
	public String verifyUser(@Param("code") String code) {
		if (soumissionnaireService.verify(code)) {
			return "/user/verifysuccess";
		} else {
			return "/user/verifyfail";
		}
	}

	@PostMapping("/process_register")
	public String processRegister(Soumissionnaire soumissionnaire, HttpServletRequest request, HttpSession session)
			throws UnsupportedEncodingException, MessagingException {
		// Same duplicate-email guard as createMember, leading back to the registration form.
		if (souService.checkEmail(soumissionnaire.getEmail())) {
			session.setAttribute("msg", "L'adresse e-mail existe déjà!");
			return "redirect:/formulaire-soumissionnaire?error";
		}
		// The base URL of the running site is passed along with the new bidder.
		soumissionnaireService.createSoumissionnaire(soumissionnaire, getSiteURL(request));
		return "/user/verificationsuccessful";
	}

	private String getSiteURL(HttpServletRequest request) {
		String siteURL = request.getRequestURL().toString();
		return siteURL.replace(request.getServletPath(), "");
	}
	
	//PROFIL DE L'ENTREPRISE
	@GetMapping("/user-profil-soumissionnaire")
	public String userProfil( @AuthenticationPrincipal SoumissionnaireDetails loggedUser, Model model,HttpSession session) {
		String email = loggedUser.getUsername();
		Soumissionnaire soumissionnaire = souService.getByEmail(email);
		model.addAttribute("soumissionnaire",soumissionnaire);
		// The profile page works with the bidder's single submission, which may be null.
		Soumission soumission = soumissionnaire.getSoumission();
		
		// A null submission adds a "check" message for the template; the null is still added under
		// "soumission", so the template must handle both cases.
		if(soumission == null) {
			model.addAttribute("check", "Aucune offre soumise");
		}
		model.addAttribute("soumission", soumission);
		model.addAttribute("secteurs", appeloffreService.getAllSecteurs());
		model.addAttribute("departements", appeloffreService.getAllDepartements());
		return "user/user-profil-soumissionnaire";
		
	}
	
	//APPEL-OFFRE-SOUMISES

	@GetMapping("/user-appeloffre-soumise")
	public String appeloffreSoumise( @AuthenticationPrincipal SoumissionnaireDetails loggedUser, Model model,HttpSession session) {
		String email = loggedUser.getUsername();
		Soumissionnaire soumissionnaire = souService.getByEmail(email);
		model.addAttribute("soumissionnaire",soumissionnaire);
		Soumission soumission = soumissionnaire.getSoumission();
		
		// Same null handling as the profile page, with a message worded for the submitted-offers
		// page.
		if(soumission == null) {
			model.addAttribute("check", "Vous n'avez aucune offre déposée pour l'instant.");
		}
		model.addAttribute("soumission", soumission);
		model.addAttribute("secteurs", appeloffreService.getAllSecteurs());
		model.addAttribute("departements", appeloffreService.getAllDepartements());
		return "user/user-appeloffre-soumise";
		
	}
		
		//MES-DOCUMENTS

		@GetMapping("/user-documents")
		public String MesDocuments( @AuthenticationPrincipal SoumissionnaireDetails loggedUser, Model model,HttpSession session) {
			String email = loggedUser.getUsername();
			Soumissionnaire soumissionnaire = souService.getByEmail(email);
			model.addAttribute("soumissionnaire",soumissionnaire);
			Soumission soumission = soumissionnaire.getSoumission();
			// Same empty-submission message as the profile page.
			if(soumission == null) {
				model.addAttribute("check", "Aucune offre soumise");
			}
			model.addAttribute("soumission", soumission);
			model.addAttribute("secteurs", appeloffreService.getAllSecteurs());
			model.addAttribute("departements", appeloffreService.getAllDepartements());
			return "user/user-documents";
			
		}

		//EDITER LA PRE-QUALIFICATION
		// Le soumissionnaire enregistré, chargé par l'id du formulaire, reçoit les champs envoyés: mot de passe et fichiers restent; seul le soumissionnaire connecté peut être modifié
		@PostMapping("/soumissionnaire/update")
	    public String editUsersDetails(@ModelAttribute("id") Soumissionnaire soumissionnaire, @AuthenticationPrincipal SoumissionnaireDetails loggedUser, HttpSession session) {	
			// Ownership rule: the id bound from the form must equal the id of the bidder found by
			// the principal's email. A mismatch, including a missing id, redirects without saving
			// anything.
			if (!souService.getByEmail(loggedUser.getUsername()).getId().equals(soumissionnaire.getId())) {
				return "redirect:/user-profil-soumissionnaire";
			}
			souService.updateUsersDetails(soumissionnaire);	
			if(soumissionnaire !=null) {
				session.setAttribute("msg", "Les détails de pré-qualifation ont été modifiés avec succès!");
			} else {
				session.setAttribute("msg", "Un problème avec le serveur");
			}
			return "redirect:/user-profil-soumissionnaire?success";
	    }
		
		//AJOUT DES DOCUMENTS COMME (REGISTRE DE COMMERCE ...)
		@PostMapping("/add-documents")
	    public String addUsersDocuments(@ModelAttribute("id") Soumissionnaire soumissionnaire, @AuthenticationPrincipal SoumissionnaireDetails loggedUser, @RequestParam("file") MultipartFile ifuFile, @RequestParam("fichier") MultipartFile registreFile, HttpSession session) throws IOException {	
			// Same ownership check as the detail update, returning to the documents page on
			// mismatch.
			if (!souService.getByEmail(loggedUser.getUsername()).getId().equals(soumissionnaire.getId())) {
				return "redirect:/user-documents";
			}
			// Both request parts are required, so a request missing either one is rejected before
			// this method runs; their original names and bytes are copied onto the bound bidder
			// before addUsersDocuments stores them.
			soumissionnaire.setFileName(ifuFile.getOriginalFilename());
			soumissionnaire.setFileRegistre(registreFile.getOriginalFilename());
			// The IFU upload fills fichier_ifu and the registre upload fills fichier_registre; the
			// two download endpoints below read these same fields.
			soumissionnaire.setFichier_ifu(ifuFile.getBytes());
			soumissionnaire.setFichier_registre(registreFile.getBytes());
			
			souService.addUsersDocuments(soumissionnaire);	
			session.setAttribute("msg", "Vos documents ont été téléversé avec succès");
			return "redirect:/user-documents?success";
	    }
		
	//APPEL OFFRE SOUMISE
		@PostMapping("/user-soumettre")
		public String soumettre(@RequestParam("id") Long id, @RequestParam MultipartFile file, @AuthenticationPrincipal SoumissionnaireDetails loggedUser, HttpServletRequest request)
				throws IOException {
			// A request with no authenticated principal goes to the login page before any lookup.
			if (loggedUser == null) {
				return "redirect:/login-user";
			}
			AppelOffre appeloffre = appeloffreService.getAppelOffreById(id);
			String email = loggedUser.getUsername();
			// The bidder is looked up with findByEmail here, unlike the pages that use getByEmail;
			// the same lookup is repeated on the next line for the tender.
			Soumissionnaire soumissionnaire = souService.findByEmail(email);
			// The tender records the submitting bidder before soumettre receives it, so that field
			// is already set when soumettre runs.
			appeloffre.setSubmittedByUser(souService.findByEmail(loggedUser.getUsername()));
			soumissionnaireService.save(soumissionnaire);
			// The uploaded offer file, the tender, the bidder and the principal are all passed to
			// soumettre; the redirect afterwards shows a static confirmation page.
			soumissionService.soumettre(appeloffre, file, soumissionnaire, loggedUser);
			return "redirect:/user-offresoumise";
		}
		
		//USER-OFFRE-SOUMISES
		@GetMapping("/user-offresoumise")
		public String OffreSoumise(Model model) {
			return "user/user-offre-soumise";
		}
	//CHARGER IFU
		@GetMapping("/fichier-ifu")
		public void showFichierIfu(@Param("id") Long id, @AuthenticationPrincipal SoumissionnaireDetails loggedUser, HttpServletResponse response, Soumissionnaire soumissionnaire) throws ServletException, IOException {
			// Ownership is enforced by filtering the Optional. An unknown id, or a record whose
			// email differs from the principal's, leaves it empty, and get then throws
			// NoSuchElementException, so no bytes are written.
			soumissionnaire = soumissionnaireService.getFile(id).filter(s -> s.getEmail().equals(loggedUser.getUsername())).get();
			// The stored bytes are sent as PDF in one write, and closing the output stream
			// completes the response.
			response.setContentType("application/pdf");
			response.getOutputStream().write(soumissionnaire.getFichier_ifu());
			response.getOutputStream().close();
		}
	
		//CHARGER LE REGISRE
				@GetMapping("/fichier-registre")
				public void showFichierRegistre(@Param("id") Long id, @AuthenticationPrincipal SoumissionnaireDetails loggedUser, HttpServletResponse response, Soumissionnaire soumissionnaire) throws ServletException, IOException {
					// Same owner filter as the IFU endpoint, serving the registre bytes instead.
					soumissionnaire = soumissionnaireService.getFile(id).filter(s -> s.getEmail().equals(loggedUser.getUsername())).get();
					response.setContentType("application/pdf");
					response.getOutputStream().write(soumissionnaire.getFichier_registre());
					response.getOutputStream().close();
				}
		 //VOIR L'OFFRE 
			@GetMapping("/voir-monoffre")
			public void voirMonOffre(@Param("id") Long id, @AuthenticationPrincipal SoumissionnaireDetails loggedUser, HttpServletResponse response, OffreItem offreItem) throws ServletException, IOException {
				// The offer item is kept only when the email of its submitting bidder matches the
				// principal's; otherwise get throws and nothing is sent.
				offreItem = offreItemServiceImpl.getFile(id).filter(o -> o.getSubmittedByUser().getEmail().equals(loggedUser.getUsername())).get();
				response.setContentType("application/pdf");
				response.getOutputStream().write(offreItem.getOffre());
				response.getOutputStream().close();
			} 
			
			//GET NOTIFICATION
			@GetMapping("/user-notification")
			public String userNotification(@AuthenticationPrincipal SoumissionnaireDetails loggedUser, Model model) {
				String email = loggedUser.getUsername();
				Soumissionnaire soumissionnaire = souService.getByEmail(email);
				model.addAttribute("soumissionnaire",soumissionnaire);
				return "user/user-notification";
				
			}
			
			//SUPPRIMER NOTIFICATION
			@GetMapping("/user-delete-notification/{id}")
			public String deleteNotification(@PathVariable Long id, @AuthenticationPrincipal SoumissionnaireDetails loggedUser) {
				// Deletion happens only for the notification's receiver; anyone else is redirected
				// to the same list with nothing changed.
				if (notifService.findById(id).getNotificationReceiver().getEmail().equals(loggedUser.getUsername())) {
					notifService.deleteById(id);
				}
				return "redirect:/user-notification";
			}
			
			// POLITIQUE D'ACHAT
			@GetMapping("/politique-achat")
			public String politiqueAchat(Model model) {
				// The static information pages each get an empty bidder, like the login page.
				model.addAttribute("soumissionnaire", new Soumissionnaire());
				return "user/politique-achat";
			}
			
			//VISUALISER POLITIQUE
			@GetMapping("/visualise-politique-achat")
			public ResponseEntity<InputStreamResource> visualiserEvaluationPrequalification() throws IOException {	
				// The path is relative, so it resolves against the working directory of the
				// running process; a missing file throws FileNotFoundException before any header
				// is set.
				InputStream inputStream = new FileInputStream(new File("files/Formulaire d'évaluation et de pré-qualification des fournisseurs.pdf"));	
				InputStreamResource inputStreamResource = new InputStreamResource(inputStream);
				HttpHeaders headers = new HttpHeaders();
				// "inline" asks the browser to display the PDF instead of saving it; the file name
				// is inserted without quotes.
				headers.add("Content-Disposition", "inline; filename=" + "Formulaire d'évaluation et de pré-qualification des fournisseurs.pdf");
				// The stream is handed to Spring as the response body and is read when the body is
				// written.
				return ResponseEntity.ok()
						.headers(headers)
						.contentType(MediaType.APPLICATION_PDF)
						.body(inputStreamResource);
				}
			
			//NORME MATIERE
			@GetMapping("/norme-matiere")
			public String normeMatiere(Model model) {
				model.addAttribute("soumissionnaire", new Soumissionnaire());
				return "user/norme-matiere";
			}
			
			//CLAUSE DU POLITIQUE
			@GetMapping("/politique-clause")
			public String politiqueClause(Model model) {
				model.addAttribute("soumissionnaire", new Soumissionnaire());
				return "user/politique-clause";
			}
			
			//EVALUATION PREQUALIFICATION
			@GetMapping("/evaluation-prequalification")
			public String evaluationPrequa(Model model) {
				model.addAttribute("soumissionnaire", new Soumissionnaire());
				return "user/evaluation-prequalification";
			}
			
			//PROCESSUS 
			@GetMapping("/processus")
			public String processusAprovisionnement(Model model) {
				model.addAttribute("soumissionnaire", new Soumissionnaire());
				return "user/processus";
			}	
			
			//TELECHARGER POLITIQUE
			@GetMapping("/download-politique-achat")
			public void downloadFile(HttpServletResponse response) throws Exception {
				File file = new File("files/Politique en matière d'achats.pdf");
				response.setContentType("application/pdf");
				String headerKey = "Content-Disposition";
				// "attachment" asks the browser to save the file under the given name.
				String headerValue = "attachment; fileName=" + file.getName();
				response.setHeader(headerKey, headerValue);
				ServletOutputStream outputStream = response.getOutputStream();
				BufferedInputStream inputStream = new BufferedInputStream(
						new FileInputStream(file));
				// Copies in 8192-byte chunks and writes only bytesRead each time, because the last
				// chunk can be short: a 20000-byte file is sent as 8192, 8192 and 3616 bytes.
				byte[] buffer = new byte[8192];
				int bytesRead = -1;

				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
				}
				// The input is closed before the output, and closing the servlet stream completes
				// the response.
				inputStream.close();
				outputStream.close();
			}
			
		//VISUALISER-POLITIQUE-ACHAT
			@GetMapping("/visualiser-politique-achat")
			public void visualiserPolitique(HttpServletResponse response) throws IOException {
			   // This viewer reads one value per call to read and passes each to the response
			   // writer's write method until read returns -1.
			   response.setContentType("application/pdf");
			   InputStream inputStream = new FileInputStream(new File("files/Politique en matière d'achats.pdf"));
			   int nRead;
			   while ((nRead = inputStream.read()) != -1) {
				 response.getWriter().write(nRead);
			  }
			   inputStream.close();
			}
			
			//TELECHARGER-FORMULAIRE-PREQUALIFICATION-FOURNISSEUR
			@GetMapping("/telecharger-prequalification-fournisseur")
			public void downloadFilePrequa(HttpServletResponse response) throws Exception {
				// Same copy loop as the policy download, using the generic octet-stream type for
				// the docx form.
				File file = new File("files/FORMULAIRE DE PREQUALIFICATION FOURNISSEURS.docx");
				response.setContentType("application/octet-stream");
				String headerKey = "Content-Disposition";
				String headerValue = "attachment; fileName=" + file.getName();
				response.setHeader(headerKey, headerValue);
				ServletOutputStream outputStream = response.getOutputStream();
				BufferedInputStream inputStream = new BufferedInputStream(
						new FileInputStream(file));
				byte[] buffer = new byte[8192];
				int bytesRead = -1;

				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
				}
				inputStream.close();
				outputStream.close();
			}
			
		//TELECHARGER NORME MATIERE
			@GetMapping("/download-norme")
			public void downloadFileNorme(HttpServletResponse response) throws Exception {
				// Same chunked download, for the standards document.
				File file = new File("files/Norme en matière de bien et de services.pdf");
				response.setContentType("application/octet-stream");
				String headerKey = "Content-Disposition";
				String headerValue = "attachment; fileName=" + file.getName();
				response.setHeader(headerKey, headerValue);
				ServletOutputStream outputStream = response.getOutputStream();
				BufferedInputStream inputStream = new BufferedInputStream(
						new FileInputStream(file));
				byte[] buffer = new byte[8192];
				int bytesRead = -1;

				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
				}
				inputStream.close();
				outputStream.close();
			}
		
		//VISUALISER NORME MATIERE
			@GetMapping("/visualiser-norme-matiere")
			public void visualiserNorme(HttpServletResponse response) throws IOException {
			   // One-value-at-a-time viewer for the standards document, as for the purchasing
			   // policy.
			   response.setContentType("application/pdf");
			   InputStream inputStream = new FileInputStream(new File("files/Norme en matière de bien et de services.pdf"));
			   int nRead;
			   while ((nRead = inputStream.read()) != -1) {
				 response.getWriter().write(nRead);
			  }
			   inputStream.close();
			}
	
		//TELECHARGER CLAUSE POLITIQUE
			@GetMapping("/download-clause")
			public void downloadFileClause(HttpServletResponse response) throws Exception {
				// Chunked download for the clauses document.
				File file = new File("files/Politique et clauses.pdf");
				response.setContentType("application/octet-stream");
				String headerKey = "Content-Disposition";
				String headerValue = "attachment; fileName=" + file.getName();
				response.setHeader(headerKey, headerValue);
				ServletOutputStream outputStream = response.getOutputStream();
				BufferedInputStream inputStream = new BufferedInputStream(
						new FileInputStream(file));
				byte[] buffer = new byte[8192];
				int bytesRead = -1;

				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
				}
				inputStream.close();
				outputStream.close();
			}
			
		//VISUALISER CLAUSE POLITIQUE
			@GetMapping("/visualiser-clause")
			public void visualiserClause(HttpServletResponse response) throws IOException {
			   // One-value-at-a-time viewer for the clauses document.
			   response.setContentType("application/pdf");
			   InputStream inputStream = new FileInputStream(new File("files/Politique et clauses.pdf"));
			   int nRead;
			   while ((nRead = inputStream.read()) != -1) {
				 response.getWriter().write(nRead);
			  }
			   inputStream.close();
			}
	
		//TELECHARGER PROCESSUS
			@GetMapping("/download-processus")
			public void downloadFileProcessus(HttpServletResponse response) throws Exception {
				// Chunked download for the procurement process document.
				File file = new File("files/Processus d'aprovisionnement.pdf");
				response.setContentType("application/octet-stream");
				String headerKey = "Content-Disposition";
				String headerValue = "attachment; fileName=" + file.getName();
				response.setHeader(headerKey, headerValue);
				ServletOutputStream outputStream = response.getOutputStream();
				BufferedInputStream inputStream = new BufferedInputStream(
						new FileInputStream(file));
				byte[] buffer = new byte[8192];
				int bytesRead = -1;

				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
				}
				inputStream.close();
				outputStream.close();
			}
			
		//VISUALISER PROCESSUS
			@GetMapping("/visualiser-processus")
			public void visualiserProcessus(HttpServletResponse response) throws IOException {
			   // One-value-at-a-time viewer for the procurement process document.
			   response.setContentType("application/pdf");
			   InputStream inputStream = new FileInputStream(new File("files/Processus d'aprovisionnement.pdf"));
			   int nRead;
			   while ((nRead = inputStream.read()) != -1) {
				 response.getWriter().write(nRead);
			  }
			   inputStream.close();
			}
			
			//TELECHARGER APPEL OFFRE
			@GetMapping("/telecharger-appeloffre")
		    public void downloadFichierAppelOffre(@Param("id") Long id, HttpServletResponse response) throws Exception {
		        // The tender is loaded from the repository; an absent id throws a plain Exception
		        // carrying the id before any header or byte is written.
		        Optional<AppelOffre> result = rep.findById(id);
		        if (!result.isPresent()) {
		            throw new Exception("could not find formulaire with Id: " + id);
		        }
		        AppelOffre appeloffre = result.get();

		        response.setContentType("application/octet-stream");

		        String headerKey = "Content-Disposition";
		        // The download name is the tender's name field and the body is its stored fichier
		        // bytes, written in a single call.
		        String headerValue = "attachment; fileName=" + appeloffre.getName();

		        response.setHeader(headerKey, headerValue);

		        ServletOutputStream outputStream = response.getOutputStream();
		        outputStream.write(appeloffre.getFichier());

		        outputStream.close();

		    }
			
			//TELECHARGER MA PREQUALIFICATION
			@GetMapping("/telecharger-maprequalification")
		    public void telechargerMaprequalification(@Param("id") Long id, @AuthenticationPrincipal SoumissionnaireDetails loggedUser, HttpServletResponse response) throws Exception {
		        // The Optional is filtered by the owner's email, so an id that exists but belongs
		        // to another bidder produces the same exception as an unknown id.
		        Optional<Soumissionnaire> result = repo.findById(id).filter(s -> s.getEmail().equals(loggedUser.getUsername()));
		        if (!result.isPresent()) {
		            throw new Exception("could not find formulaire with Id: " + id);
		        }
		        Soumissionnaire soumissionnaire = result.get();

		        response.setContentType("application/octet-stream");

		        String headerKey = "Content-Disposition";
		        // Returns the prequalification form uploaded during createMember, under the
		        // original file name recorded there.
		        String headerValue = "attachment; fileName=" + soumissionnaire.getFileFormulaireName();

		        response.setHeader(headerKey, headerValue);

		        ServletOutputStream outputStream = response.getOutputStream();
		        outputStream.write(soumissionnaire.getFormulaire());

		        outputStream.close();

		    }
			
			//SUPPRIMER NOTIFICATION
						@GetMapping("/user-supprimer")
						public String Supprimer(@RequestParam(value = "id") Long deleteNotificationId, @AuthenticationPrincipal SoumissionnaireDetails loggedUser, Model model) {
							// Confirmation step before deletion: the notification is loaded by id,
							// and only its receiver sees the page; anyone else is sent back to the
							// list.
							Notification notification = notifService.findById(deleteNotificationId);
							if (!notification.getNotificationReceiver().getEmail().equals(loggedUser.getUsername())) {
								return "redirect:/user-notification";
							}
							// The notification goes to a confirmation template whose view name
							// carries an .html extension, unlike the other views.
							model.addAttribute("notification", notification);
							return "user/user-supprimer-notification.html";
						}
}
