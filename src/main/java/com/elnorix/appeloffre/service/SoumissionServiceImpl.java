/*
 * Records a bidder's offer file against a tender. It reuses the bidder's submission or creates
 * one, adds at most one offer item per tender, and saves the new item before the submission. The
 * logged-in username is looked up through the bidder service to record who submitted the item.
 */
package com.elnorix.appeloffre.service;

import com.elnorix.appeloffre.entity.AppelOffre;
import com.elnorix.appeloffre.entity.OffreItem;
import com.elnorix.appeloffre.entity.Soumission;
import com.elnorix.appeloffre.entity.Soumissionnaire;
import com.elnorix.appeloffre.repository.OffreItemRepository;
import com.elnorix.appeloffre.repository.SoumissionRepository;
import com.elnorix.appeloffre.security.SoumissionnaireDetails;

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class SoumissionServiceImpl implements SoumissionService{

	@Autowired
	private OffreItemRepository itemRepository;
	
	@Autowired
	private SoumissionRepository soumissionRepository;

	
	@Autowired
	private SoumissionnaireService souService;
	

	/**
	 * Returns the first item whose tender id equals the given id, or null when the set is null or
	 * holds no match. equals compares Long ids by value, not by reference.
	 */
	private OffreItem findOffreItem(Set<OffreItem> offreItems, Long id) {
		if (offreItems == null) return null;
		return offreItems.stream().filter(item -> item.getAppeloffre().getId().equals(id)).findFirst().orElse(null);
	}

	@Override
	public Soumission soumettre(AppelOffre appeloffre, MultipartFile multipartFile, Soumissionnaire soumissionnaire, @AuthenticationPrincipal SoumissionnaireDetails loggedUser) throws IOException {

	    Soumission soumission = soumissionnaire.getSoumission();
	    if (soumission == null) {
	        soumission = new Soumission();
	    }

	    Set<OffreItem> offreItems = soumission.getOffreItem();
	    OffreItem offreItem = findOffreItem(offreItems, appeloffre.getId());
	    // When an item for this tender already exists, its stored file is kept and the new upload
	    // is ignored; only the submission is saved again.
	    if (offreItem == null) {
	        if (offreItems == null) offreItems = new HashSet<>();
	        offreItem = new OffreItem();
	        offreItem.setAppeloffre(appeloffre);
	        offreItem.setOffre(multipartFile.getBytes());
	        offreItem.setFileName(multipartFile.getOriginalFilename());
	        // The send date is the server's current local date, with no time part.
	        offreItem.setDate_envoie(LocalDate.now());
	        offreItem.setSoumission(soumission);
	        // The authenticated username is passed to the email lookup, so usernames are treated
	        // as emails here.
	        offreItem.setSubmittedByUser(souService.findByEmail(loggedUser.getUsername()));
	        offreItems.add(offreItem);
	        itemRepository.save(offreItem);
	    }
	    soumission.setOffreItem(offreItems);

	    soumission.setSoumissionnaire(soumissionnaire);

	    return soumissionRepository.save(soumission);
	}

}
