/*
 * Serves the administrator web pages: registration and login forms, creating and editing tenders
 * (appels d'offre) with an attached file, adding sectors and departments, listing bidders and
 * submitted offers, and the accept or refuse decision on each offer. Most GET handlers fill the
 * Spring MVC Model from the services and return a template name. POST handlers save through a
 * service or repository and usually redirect, passing feedback either as the session attribute msg
 * or as a flash attribute. Several handlers look up the signed-in admin by the e-mail that
 * AdminDetails returns as its username. File downloads skip templates and write stored byte arrays
 * straight into the HTTP response.
 */
package com.elnorix.appeloffre.controller;

import com.elnorix.appeloffre.entity.Admin;
import com.elnorix.appeloffre.entity.AppelOffre;
import com.elnorix.appeloffre.entity.Departement;
import com.elnorix.appeloffre.entity.Notification;
import com.elnorix.appeloffre.entity.OffreItem;
import com.elnorix.appeloffre.entity.Secteur;
import com.elnorix.appeloffre.entity.Soumissionnaire;
import com.elnorix.appeloffre.repository.AppelOffreRepository;
import com.elnorix.appeloffre.repository.OffreItemRepository;
import com.elnorix.appeloffre.repository.SoumissionnaireRepository;
import com.elnorix.appeloffre.security.AdminDetails;
import com.elnorix.appeloffre.service.AdminService;
import com.elnorix.appeloffre.service.AppelOffreService;
import com.elnorix.appeloffre.service.DashboardService;
import com.elnorix.appeloffre.service.DepartementService;
import com.elnorix.appeloffre.service.NotificationService;
import com.elnorix.appeloffre.service.OffreItemServiceImpl;
import com.elnorix.appeloffre.service.SecteurService;
import com.elnorix.appeloffre.service.SoumissionnaireService;
import com.elnorix.appeloffre.service.SoumissionnaireServiceImpl;

import java.io.IOException;
import java.sql.Date;
import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.repository.query.Param;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
public class AdminController {

	/**
	 * Supplies tenders, plus the sector and department lists that each tender form, list and
	 * detail page puts in its model.
	 */
	@Autowired
	private AppelOffreService appeloffreService;
	
	/**
	 * Used only by uploadFile, which saves new tenders directly instead of going through
	 * appeloffreService.
	 */
	@Autowired
	private AppelOffreRepository repo;
	
	@Autowired
	private SecteurService secteurService;
	
	/**
	 * Provides the map that the dashboard and list pages add to the model under topTiles.
	 */
	@Autowired
	DashboardService dashboardService;
	
	@Autowired
	private DepartementService departementService;
	
	/**
	 * Read directly by the three bidder-file download handlers, which need the Optional returned
	 * by findById.
	 */
	@Autowired
	private SoumissionnaireRepository repository;
	
	/**
	 * Concrete bidder service, used for the full and enabled-only bidder lists; souService below
	 * is the interface type, used for detail lookup and after offer decisions.
	 */
	@Autowired
	private SoumissionnaireServiceImpl soumissionnaireService;
	
	/**
	 * Concrete offer service: lookup by id, saving, file retrieval, and the unprocessed, accepted
	 * and refused offer lists.
	 */
	@Autowired
	private OffreItemServiceImpl offreItemService;
	
	/**
	 * Used only by telechargerOffreSoumise.
	 */
	@Autowired
	private OffreItemRepository offreItemRepository;
	
	/**
	 * Saves the notification addressed to a bidder when an offer is accepted or refused.
	 */
	@Autowired
	private NotificationService notifService;
	
	/**
	 * Admin accounts: e-mail existence check, creation, lookup by e-mail and profile update.
	 */
	@Autowired
	private AdminService adService;
	
	@Autowired
	private SoumissionnaireService souService;

	/**
	 * An empty Admin is put in the model so that the login template has a form-backing object to
	 * bind to.
	 */
	@GetMapping("/login-administrateur") 
	public String loginAdmin(Model model) {
		model.addAttribute("admin", new Admin());
		return "admin/administrateur-login";
	}
	
	@GetMapping("/register-administrateur") 
	public String registerAdmin(Model model) {
		model.addAttribute("admin", new Admin());
		return "admin/register-administrateur";
	}
	
	/**
	 * An e-mail that is already registered is rejected before createUser is called. In every
	 * branch the result text goes into the session under msg, and the browser is redirected to the
	 * registration page with success in the query string. The page must therefore read msg to tell
	 * success from failure.
	 */
	@PostMapping("/createAdmin")
	public String createuser(@ModelAttribute Admin admin, HttpSession session) {
		if (adService.checkEmail(admin.getEmail())) {
			session.setAttribute("msg", "L'identifiant de messagerie email existe déjà");
		} else {
			Admin ad = adService.createUser(admin);

			if ( ad!=null) {
				session.setAttribute("msg", "Administrateur enregistré avec succès");
			} else {
				session.setAttribute("msg", "Quelque chose ne va pas avec le serveur");
			}
		}
		return "redirect:/register-administrateur?success";
	}
	
	/**
	 * The empty Secteur and Departement objects use the same model names that saveSecteur and
	 * saveDepartement bind from, so this view can also be re-rendered by those handlers.
	 */
	@GetMapping("/admin-ajouter-appeloffre") 
	public String ajouterAppelOffre(Model model) {
		model.addAttribute("secteur", new Secteur());
		model.addAttribute("secteurs", appeloffreService.getAllSecteurs());
		model.addAttribute("departement", new Departement());
		model.addAttribute("departements", appeloffreService.getAllDepartements());
		model.addAttribute("appeloffres", appeloffreService.getAllAppelOffres());
		return "admin/admin-ajouter-appeloffre";
	}
	
	@GetMapping("/admin-ajouter-employe") 
	public String ajouterEmploye(Model model) {
		return "admin/admin-ajouter-employe";
	}
	
	/**
	 * The tender is loaded by the id request value. The signed-in admin is found through the
	 * principal's username, which is the e-mail.
	 */
	@GetMapping("/admin-modifier-appeloffre") 
	public String modifierAppelOffre(@AuthenticationPrincipal AdminDetails loggedUser, @Param("id") Long id, Model model) {
		String email = loggedUser.getUsername();
		Admin admin = adService.getByEmail(email);
		model.addAttribute("admin", admin);
		AppelOffre appeloffre = appeloffreService.getAppelOffreById(id);
		model.addAttribute("appeloffre", appeloffre);
		model.addAttribute("secteurs", appeloffreService.getAllSecteurs());
		model.addAttribute("departements", appeloffreService.getAllDepartements());
		return "admin/admin-modifier-appeloffre";
	}
	
	/**
	 * Only the listed fields are copied from the bound form object onto the stored tender, so
	 * every other stored field keeps its value. The file part named appeloffre replaces the name,
	 * bytes and size only when a file was actually uploaded, so an empty file input keeps the
	 * current attachment. Any exception from lookup, reading or saving becomes an error flash
	 * message instead of an error page. Both outcomes redirect to the tender list.
	 */
	@PostMapping("/modifier-appeloffre/{id}")
	public String modifierAppel(@PathVariable Long id, @RequestParam("appeloffre") MultipartFile multipartFile,
			RedirectAttributes attributes, @ModelAttribute("appeloffre") AppelOffre appeloffre) {
		try {
			AppelOffre existingAppelOffre = appeloffreService.getAppelOffreById(id);
			existingAppelOffre.setId(id);
			existingAppelOffre.setNumero(appeloffre.getNumero());
			existingAppelOffre.setTitre(appeloffre.getTitre());
			existingAppelOffre.setStatut(appeloffre.getStatut());
			existingAppelOffre.setSecteurId(appeloffre.getSecteurId());
			existingAppelOffre.setDepartementId(appeloffre.getDepartementId());
			existingAppelOffre.setDate_debut(appeloffre.getDate_debut());
			existingAppelOffre.setDate_fin(appeloffre.getDate_fin());
			existingAppelOffre.setDate_depouillement(appeloffre.getDate_depouillement());
			existingAppelOffre.setGestionnaire(appeloffre.getGestionnaire());
			existingAppelOffre.setPersonne(appeloffre.getPersonne());
			if (!multipartFile.isEmpty()) {
				existingAppelOffre.setFichier(multipartFile.getBytes());
				existingAppelOffre.setName(multipartFile.getOriginalFilename());
				existingAppelOffre.setSize(multipartFile.getSize());
			}
			existingAppelOffre.setType(appeloffre.getType());
			appeloffreService.save(existingAppelOffre);
			attributes.addFlashAttribute("success", "Modification de l'appel d'offre réussie!");
		} catch (Exception e) {
			e.printStackTrace();
			attributes.addFlashAttribute("error", "Échec de la mise à jour de l'appel d'offre!");
		}

		return "redirect:/admin-appel-offre.html";
	}

	/**
	 * Builds a new tender from individual request parameters rather than from a bound object, and
	 * sets the foreign keys from secteur_id and departement_id. An IOException while reading the
	 * upload propagates out of the handler, so no msg is set in that case.
	 */
	@PostMapping("/ajouterappel")
	public String uploadFile(@RequestParam("appeloffre") MultipartFile multipartFile, String numero, String titre, String statut, String secteurs, String departements,
			Date date_debut, Date date_fin, Date date_depouillement, String personne, String gestionnaire, String type, HttpSession session,
			Integer secteur_id, Integer departement_id) throws IOException {
		
		// cleanPath normalises the client-supplied name, turning backslashes into slashes and
		// collapsing dot segments; for example, dir/../ao.pdf becomes ao.pdf.
		String fileName = StringUtils.cleanPath(multipartFile.getOriginalFilename());
		
		AppelOffre appeloffre = new AppelOffre();
		appeloffre.setNumero(numero);
		appeloffre.setTitre(titre);
		appeloffre.setStatut(statut);
		appeloffre.setDate_debut(date_debut);
		appeloffre.setDate_fin(date_fin);
		appeloffre.setDate_depouillement(date_depouillement);
		appeloffre.setPersonne(personne);
		appeloffre.setGestionnaire(gestionnaire);
		appeloffre.setType(type);
		appeloffre.setSecteurId(secteur_id);
		appeloffre.setDepartementId(departement_id);
		appeloffre.setName(fileName);
		appeloffre.setFichier(multipartFile.getBytes());
		appeloffre.setSize(multipartFile.getSize());
		repo.save(appeloffre);
		

		session.setAttribute("msg", "Enregistrement de l'appel d'offre réussi !");
		return "redirect:/admin-ajouter-appeloffre";
		
	}
	
	/**
	 * On a binding error, such as a value that cannot be converted, the form view is rendered
	 * again with the rejected object still in the model. Otherwise the sector is saved and the
	 * browser is redirected, so a page refresh does not post the form again.
	 */
	@PostMapping("/saveSecteur")
	public String saveSecteur(@ModelAttribute("secteur") Secteur secteur, BindingResult result, Model model) {
		model.addAttribute("secteur", secteur);
		if (result.hasErrors()) {
			return "admin/admin-ajouter-appeloffre";
		}

		secteurService.save(secteur);

		return "redirect:/admin-ajouter-appeloffre";
	}
	
	/**
	 * Same flow as saveSecteur, applied to departments.
	 */
	@PostMapping("/saveDepartement")
	public String saveDepartement(@ModelAttribute("departement") Departement departement, BindingResult result, Model model) {
		model.addAttribute("departement", departement);
		if (result.hasErrors()) {
			return "admin/admin-ajouter-appeloffre";
		}

		departementService.save(departement);

		return "redirect:/admin-ajouter-appeloffre";
	}
	
	/**
	 * Dashboard model: all tenders, the sector and department lists, and the topTiles map.
	 * showAppelOffreListe builds the same model for a different template.
	 */
	@GetMapping("/admin")
    public String showAdmin(Model model) {
		final AppelOffreController appeloffre = new AppelOffreController();
		model.addAttribute("appeloffre", appeloffre);
        final List<AppelOffre> appeloffres = appeloffreService.getAllAppelOffre();
        model.addAttribute("appeloffres", appeloffres);
        model.addAttribute("secteurs", appeloffreService.getAllSecteurs());
        model.addAttribute("departements", appeloffreService.getAllDepartements());
        model.addAttribute("topTiles", dashboardService.getTopTilesMap());
        return "admin/admin-dashboard";
    }
	
	/**
	 * Profile page of the signed-in admin, found by the e-mail held as the principal's username.
	 */
	@GetMapping("/admin-profile")
	 public String Usersprofil(@AuthenticationPrincipal AdminDetails loggedUser, Model model) {
	  String email = loggedUser.getUsername(); 
	  Admin admin = adService.getByEmail(email);
	  model.addAttribute("admin", admin);
	  return "admin/admin-profile.html";
	 }
	
	/**
	 * The posted Admin, including its id, is bound from form fields. The update runs only when
	 * that id equals the id of the admin found through the principal. On a mismatch the handler
	 * redirects to the profile page without setting any message.
	 */
	@PostMapping("/account/update")
	public String editUsersDetails(Admin admin, @AuthenticationPrincipal AdminDetails loggedUser, HttpSession session) {
		if (!adService.getByEmail(loggedUser.getUsername()).getId().equals(admin.getId())) {
			return "redirect:/admin-profile";
		}
		adService.updateUsersDetails(admin);
		if (admin!=null) {
			session.setAttribute("msg", "Mise à jour du profil réussie");
			 
		} else {
			session.setAttribute("msg", "Un problème avec le serveur");
		}
		return "redirect:/admin-profile?success";
	}
	
	
	@GetMapping("/admin-appel-offre.html")
    public String showAppelOffreListe(Model model) {	
		final AppelOffreController appeloffre = new AppelOffreController();
		model.addAttribute("appeloffre", appeloffre);
        final List<AppelOffre> appeloffres = appeloffreService.getAllAppelOffre();
        model.addAttribute("appeloffres", appeloffres);
        model.addAttribute("secteurs", appeloffreService.getAllSecteurs());
        model.addAttribute("departements", appeloffreService.getAllDepartements());
        model.addAttribute("topTiles", dashboardService.getTopTilesMap());
		return "admin/admin-appel-offre.html";
	}
	
	
	/**
	 * Lists every bidder returned by getAllSoumissionnaires.
	 */
	@GetMapping("/admin-soumissionnaire")
    public String soumissionnaireListe(Model model) {	
		final AppelOffreController appeloffre = new AppelOffreController();
		model.addAttribute("appeloffre", appeloffre);
        final List<Soumissionnaire> soumissionnaires = soumissionnaireService.getAllSoumissionnaires();
        model.addAttribute("soumissionnaires", soumissionnaires);
        model.addAttribute("topTiles", dashboardService.getTopTilesMap());
		return "admin/admin-soumissionnaire";
	}
	
	/**
	 * Lists only bidders whose enabled flag is true, under the model name submissionsVerifier.
	 */
	@GetMapping("/admin-prestataire")
    public String showPrestataireListe(Model model) {	
        model.addAttribute("submissionsVerifier", soumissionnaireService.getSoumissionnaireByEnabled(true));
        model.addAttribute("topTiles", dashboardService.getTopTilesMap());
		 return "admin/admin-prestataire";
	}
	

	/**
	 * Shows the offers returned by getUnprocessedOffreValidations. accepteOffre and refuseOffre
	 * both mark an offer ready and then redirect back to this page.
	 */
	@GetMapping("/admin-liste-offre")
    public String listedesOffre(Model model) {	
        model.addAttribute("offreItems", offreItemService.getUnprocessedOffreValidations());
        model.addAttribute("topTiles", dashboardService.getTopTilesMap());
		 return "admin/admin-liste-offre";
	}
	

	/**
	 * Accepted offers, meaning those whose accepte flag is true.
	 */
	@GetMapping("/admin-validation")
    public String Validation(Model model) {	
        model.addAttribute("offreItems", offreItemService.getOffreItemByAccepte(true));
        model.addAttribute("topTiles", dashboardService.getTopTilesMap());
		 return "admin/admin-validation";
	}
	
	

	/**
	 * Offers whose accepte flag is false, the value refuseOffre sets.
	 */
	@GetMapping("/admin-liste-offre-refuse")
    public String listeOffreRefuse(Model model) {	
	    model.addAttribute("offreItems", offreItemService.getOffreItemByAccepte(false));
        model.addAttribute("topTiles", dashboardService.getTopTilesMap());
		 return "admin/admin-liste-offre-refuse";
	}
	
	/**
	 * Streams the bidder's stored formulaire bytes as an attachment named by
	 * getFileFormulaireName. The octet-stream type makes browsers save the file rather than
	 * display it. An unknown id throws before anything is written; for example, id 7 fails with
	 * "could not find formulaire with Id: 7". The IFU, registre and submitted-offer downloads
	 * below follow the same pattern.
	 */
	@GetMapping("/telecharger-prequalification")
	public void downloadFichier(@Param("id") Long id, HttpServletResponse response) throws Exception {
		Optional<Soumissionnaire> result = repository.findById(id);
		if (!result.isPresent()) {
			throw new Exception("could not find formulaire with Id: " + id);
		}
		Soumissionnaire soumissionnaire = result.get();
		response.setContentType("application/octet-stream");
		String headerKey = "Content-Disposition";
		String headerValue = "attachment; fileName=" + soumissionnaire.getFileFormulaireName();
		response.setHeader(headerKey, headerValue);
		ServletOutputStream outputStream = response.getOutputStream();
		outputStream.write(soumissionnaire.getFormulaire());
		outputStream.close();
	}
	
	/**
	 * Same as downloadFichier, but sends the IFU file and names it with getFileName.
	 */
	@GetMapping("/telecharger-fichierifu")
	public void TelechargerFichierIFU(@Param("id") Long id, HttpServletResponse response) throws Exception {
		Optional<Soumissionnaire> result = repository.findById(id);
		if (!result.isPresent()) {
			throw new Exception("could not find formulaire with Id: " + id);
		}
		Soumissionnaire soumissionnaire = result.get();
		response.setContentType("application/octet-stream");
		String headerKey = "Content-Disposition";
		String headerValue = "attachment; fileName=" + soumissionnaire.getFileName();
		response.setHeader(headerKey, headerValue);
		ServletOutputStream outputStream = response.getOutputStream();
		outputStream.write(soumissionnaire.getFichier_ifu());
		outputStream.close();
	}
	
	/**
	 * Same pattern for the registre file, named with getFileRegistre.
	 */
	@GetMapping("/telecharger-fichierregistre")
	public void TelechargerFichierRegistre(@Param("id") Long id, HttpServletResponse response) throws Exception {
		Optional<Soumissionnaire> result = repository.findById(id);
		if (!result.isPresent()) {
			throw new Exception("could not find formulaire with Id: " + id);
		}
		Soumissionnaire soumissionnaire = result.get();
		response.setContentType("application/octet-stream");
		String headerKey = "Content-Disposition";
		String headerValue = "attachment; fileName=" + soumissionnaire.getFileRegistre();
		response.setHeader(headerKey, headerValue);
		ServletOutputStream outputStream = response.getOutputStream();
		outputStream.write(soumissionnaire.getFichier_registre());
		outputStream.close();
	}

	 /**
	  * Read-only detail view of one tender, with the signed-in admin and the sector and department
	  * lists.
	  */
	 @GetMapping("/admin-appeloffre-detail")
	 public String showDetail(@AuthenticationPrincipal AdminDetails loggedUser, @Param("id") Long id, Model model) {
		  String email = loggedUser.getUsername(); 
		  Admin admin = adService.getByEmail(email);
		  model.addAttribute("admin", admin);
		  AppelOffre appeloffre = appeloffreService.getAppelOffreById(id);
		  model.addAttribute("appeloffre", appeloffre);
		  model.addAttribute("secteurs", appeloffreService.getAllSecteurs());
		  model.addAttribute("departements", appeloffreService.getAllDepartements());
		  
		  return "admin/admin-appeloffre-details";
	 }
	 
	 /**
	  * Detail page for one bidder, loaded through souService.findById rather than the repository.
	  */
	 @GetMapping("/admin-soumissionnaire-detail")
	 public String soumissionnaireDetail(@AuthenticationPrincipal AdminDetails loggedUser, @Param("id") Long id, Model model) {
		  String email = loggedUser.getUsername(); 
		  Admin admin = adService.getByEmail(email);
		  model.addAttribute("admin", admin);
		  Soumissionnaire soumissionnaire = souService.findById(id);
		  model.addAttribute("soumissionnaire", soumissionnaire);
		  return "admin/admin-soumissionnaire-details";
	 }
	 
	 /**
	  * Only displays the offer for confirmation; the offer itself is changed and saved in
	  * accepteOffre.
	  */
	 @GetMapping("/admin-accepter-offre")
	 public String accepterOffreDetail(HttpServletRequest request, @AuthenticationPrincipal AdminDetails loggedUser, @Param("id") Long id, Model model) {
		  String email = loggedUser.getUsername(); 
		  Admin admin = adService.getByEmail(email);
		  model.addAttribute("admin", admin);
		  OffreItem offreItem = offreItemService.getOffreItemById(id);
		  model.addAttribute("offreItem", offreItem);
		  
		  return "admin/admin-accepter-offre-details";
	 }
	 
	 /**
	  * Refusal counterpart of accepterOffreDetail; the change happens in refuseOffre.
	  */
	 @GetMapping("/admin-refuser-offre")
	 public String refuserOffreDetail(HttpServletRequest request, @AuthenticationPrincipal AdminDetails loggedUser, @Param("id") Long id, Model model) {
		  String email = loggedUser.getUsername(); 
		  Admin admin = adService.getByEmail(email);
		  model.addAttribute("admin", admin);
		  OffreItem offreItem = offreItemService.getOffreItemById(id);
		  model.addAttribute("offreItem", offreItem);
		  return "admin/admin-refuser-offre-details";
	 }
	 
	 
	
	 /**
	  * The steps run in this order: save a notification for the submitting bidder, call
	  * souService.saveById with that bidder's id, then mark the offer ready and accepted and save
	  * it. For a tender titled Travaux routiers, the message reads " Votre offre pour l'appel
	  * d'offre Travaux routiers envoyée le " followed by the offer's date_envoie and " a été
	  * acceptée.". Note the leading space.
	  */
	 @PostMapping("/admin-accepte-offre")
	 public String accepteOffre(@Param("id") Long id, AppelOffre appeloffre) {
		 OffreItem offreItem = offreItemService.getOffreItemById(id);
         Notification notification = new Notification();
		 notification.setNotificationDate(LocalDate.now());
		 notification.setNotificationMessage(" Votre offre pour l'appel d'offre "+ offreItem.getAppeloffre().getTitre()+ " envoyée le "+ offreItem.getDate_envoie() +" a été acceptée.");
		 notification.setNotificationReceiver(offreItem.getSubmittedByUser());
		 notifService.save(notification);
		 souService.saveById(offreItem.getSubmittedByUser().getId());
		 offreItem.setReady(true);
		 offreItem.setAccepte(true);
		 offreItemService.save(offreItem);
		 return "redirect:/admin-liste-offre";
	 }
	 
	 

	 /**
	  * Mirrors accepteOffre with the text "refusée" and accepte set to false. ready is still set
	  * to true, as it is on acceptance.
	  */
	 @PostMapping("/admin-refuse-offre")
	 public String refuseOffre(@Param("id") Long id, AppelOffre appeloffre) {
		 OffreItem offreItem = offreItemService.getOffreItemById(id);
		 
         Notification notification = new Notification();
		 notification.setNotificationDate(LocalDate.now());
		 notification.setNotificationMessage(" Votre offre pour l'appel d'offre "+ offreItem.getAppeloffre().getTitre()+ " envoyée le "+ offreItem.getDate_envoie() +" a été refusée.");
		 notification.setNotificationReceiver(offreItem.getSubmittedByUser());
		 notifService.save(notification);
		souService.saveById(offreItem.getSubmittedByUser().getId());
		offreItem.setReady(true);
		offreItem.setAccepte(false);
		offreItemService.save(offreItem);
		return "redirect:/admin-liste-offre";
	}
	 
	/**
	 * Downloads a submitted offer's file by offer id, named with getFileName, using the same
	 * pattern as the bidder downloads.
	 */
	@GetMapping("/telecharger-offre-soumise")
	public void telechargerOffreSoumise(@Param("id") Long id, HttpServletResponse response) throws Exception {
		Optional<OffreItem> result = offreItemRepository.findById(id);
		if (!result.isPresent()) {
			throw new Exception("could not find formulaire with Id: " + id);
		}
		OffreItem offreItem = result.get();
		response.setContentType("application/octet-stream");
		String headerKey = "Content-Disposition";
		String headerValue = "attachment; fileName=" + offreItem.getFileName();
		response.setHeader(headerKey, headerValue);
		ServletOutputStream outputStream = response.getOutputStream();
		outputStream.write(offreItem.getOffre());
		outputStream.close();
	}
	 
	 /**
	  * Sends the offer bytes as application/pdf with no Content-Disposition header, so a browser
	  * can show the file inline instead of saving it. The OffreItem argument is overwritten by the
	  * looked-up offer. An absent id makes Optional.get throw NoSuchElementException.
	  */
	 @GetMapping("/visualiser-offre-soumise")
		public void visualiserOffreSoumise(@Param("id") Long id, HttpServletResponse response, OffreItem offreItem)
				throws ServletException, IOException {
			offreItem = offreItemService.getFile(id).get();
			response.setContentType("application/pdf");
			response.getOutputStream().write(offreItem.getOffre());
			response.getOutputStream().close();

		}
	
	 /**
	  * Renders the admin 404 template.
	  */
	 @GetMapping("/pages-error-404") 
		public String errorPage(Model model) {
			return "admin/pages-error-404";
	 }

	
}
