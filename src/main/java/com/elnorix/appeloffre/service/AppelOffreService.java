/*
 * Manages tenders, each stored together with its uploaded file's name, bytes and size, and also
 * loads and saves departments and sectors through their own repositories. Uploads go through
 * filename normalisation and a parent-path check before the bytes are copied onto the entity and
 * saved. The remaining methods are one-step repository calls. The by-id lookups call Optional.get,
 * so they throw NoSuchElementException for unknown ids.
 */
package com.elnorix.appeloffre.service;

import com.elnorix.appeloffre.entity.AppelOffre;
import com.elnorix.appeloffre.entity.Departement;
import com.elnorix.appeloffre.entity.Secteur;
import com.elnorix.appeloffre.repository.AppelOffreRepository;
import com.elnorix.appeloffre.repository.DepartementRepository;
import com.elnorix.appeloffre.repository.SecteurRepository;

import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

@Service
public class AppelOffreService{


	@Autowired
	private AppelOffreRepository appeloffreRepository;
	
	@Autowired
	private DepartementRepository departementRepository;
	
	@Autowired
	private SecteurRepository secteurRepository;

	public void saveAppelOffreToDB(MultipartFile file, String numero,String titre, String statut, String secteurs, String departements,  Date date_debut, Date date_fin,Date date_depouillement,
			String personne, String gestionnaire,  String type) throws IOException {
		 final AppelOffre appeloffre = new AppelOffre();
		 
		 // cleanPath collapses path segments, so a name such as "a/../../x.pdf" becomes "../x.pdf"
		 // and is then rejected by the check below; any name containing two dots in a row, such as
		 // "offre..pdf", is rejected too.
		 String fileName = StringUtils.cleanPath(file.getOriginalFilename());
		 
		 if(fileName.contains(".."))
		 {
			 throw new IllegalArgumentException("Fichier invalide");
		 }
		 appeloffre.setName(fileName);
		 // The whole upload is read into memory as a byte array and kept on the entity, so the
		 // file size is bounded only by the multipart limits.
		 appeloffre.setFichier(file.getBytes());
		 appeloffre.setSize(file.getSize());
		 
		 appeloffre.setNumero(numero);
		 appeloffre.setTitre(titre);
		 appeloffre.setStatut(statut);
		 appeloffre.setDate_debut(date_debut);
		 appeloffre.setDate_fin(date_fin);
		 appeloffre.setDate_depouillement(date_depouillement);
		 appeloffre.setPersonne(personne);
		 appeloffre.setGestionnaire(gestionnaire);
		 appeloffre.setType(type);
		 
		 appeloffreRepository.save(appeloffre);
		
	}

	public List<AppelOffre> getAllAppelOffre()
	{
		return appeloffreRepository.findAll();
	}
	
	//get appel offre by id
    public AppelOffre getAppelOffreById(Long id) {
        // Throws NoSuchElementException when no tender has this id.
        return appeloffreRepository.findById(id).get();
    }
	
	/**
	 * Filters in memory after loading every tender: a tender is kept when a user has submitted it
	 * and it is not yet marked ready for pick-up.
	 */
	public List<AppelOffre> getUnprocessedOffreSubmissions() {
        List<AppelOffre> unprocessedOffreSubmissions = new ArrayList<>();

        for (AppelOffre appeloffre : appeloffreRepository.findAll()) {
            if (appeloffre.getSubmittedByUser() != null && !appeloffre.getReadyForPickUp()) {
            	unprocessedOffreSubmissions.add(appeloffre);
            }
        }

        return unprocessedOffreSubmissions;
    }
	
	public void save(AppelOffre appeloffre) {
        appeloffreRepository.save(appeloffre);
    }

	//Methode qui retourne la liste des appels d'offres
	public List<AppelOffre> getAllAppelOffres(){
		return appeloffreRepository.findAll();
	}

	public void deleteAppelOffreById(Long id) {
		appeloffreRepository.deleteById(id);
		
	}
	
	public List<Departement> getAllDepartements() {
		return departementRepository.findAll();
	}
	
	public void saveAppelOffreToDB(MultipartFile file, String titre, String statut, String secteurs, String departements, String date_debut, String date_fin,String date_depouillement,
			String personne, String gestionnaire, String type) {
		
	}

	public List<Secteur> getAllSecteurs() {
		return secteurRepository.findAll();
	}
	
	public Departement saveDepartement(Departement departement)
	{
		return departementRepository.save(departement);
	}

	public Secteur saveSecteur(Secteur secteur)
	{
		return secteurRepository.save(secteur);
	}
	
	public void addFileToAppeloffre(MultipartFile file, Long id) throws IOException {
		// Replaces the name, bytes and size of an existing tender's file; an unknown id throws
		// NoSuchElementException before the filename is checked.
		AppelOffre appeloffre = appeloffreRepository.findById(id).get();
		String fileName = StringUtils.cleanPath(file.getOriginalFilename());
		if(fileName.contains(".."))
		{
			throw new IllegalArgumentException("not a valid file");
		}
		appeloffre.setName(fileName);
		appeloffre.setFichier(file.getBytes());
		appeloffre.setSize(file.getSize());
		appeloffreRepository.save(appeloffre);
	}

	public void saveAppelOffreToDB(MultipartFile file, String numero, String titre, String statut, String secteurs, String departements, String date_debut, String date_fin,String date_depouillement,
			String personne, String gestionnaire, String type) {
		
	}

	public List<Secteur> getSecteurById() {
		return null;
	}
	
	/**
	 * A null keyword returns every tender; any non-null keyword, even an empty one, goes to the
	 * repository search.
	 */
	public List<AppelOffre> listAll(String keyword) {
		if (keyword != null) {
			return appeloffreRepository.search(keyword);
		}
		return appeloffreRepository.findAll();
	}
	
	public  Long getTotalCount() {
		return appeloffreRepository.count();
	}
	
	public void saveById(Long id) {
		// Loads the tender and saves it back unchanged; throws NoSuchElementException if the id is
		// absent.
		AppelOffre appeloffre = appeloffreRepository.findById(id).get();
        appeloffreRepository.save(appeloffre);
	}
	
	public AppelOffre findById(long id) {
    	return appeloffreRepository.findById(id).get();
    }
	
	/**
	 * Repository save updates the row when the entity carries an existing id and inserts a new one
	 * when the id is null.
	 */
	public AppelOffre modifierAppelOffre(AppelOffre appeloffre) {
		return appeloffreRepository.save(appeloffre);
	}

	public AppelOffre[] findAll() {
		return null;
	}
}
