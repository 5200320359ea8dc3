package com.elnorix.appeloffre.service;

import com.elnorix.appeloffre.entity.OffreItem;
import com.elnorix.appeloffre.repository.OffreItemRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class OffreItemServiceImpl{

	
	@Autowired
	private OffreItemRepository repo;
	
	/**
	 * Returns an empty Optional for an unknown id, unlike getOffreItemById and get, which throw
	 * NoSuchElementException.
	 */
	public Optional<OffreItem> getFile(Long id) {
		return  repo.findById(id);
	}
	
	public OffreItem getOffreItemById(Long id) {
        return repo.findById(id).get();
    }
	
	public List<OffreItem> getAllOffreItem(){
		return repo.findAll();
	}
	
	//obtenir la liste de tout les offres
	public List<OffreItem> listAll(){
		
		return repo.findAll();
	}
	
	//get offre by id
	public OffreItem get(long id) {
        return repo.findById(id).get();
    }
	
	//get total count of offers
	public  Long getTotalCount() {
		return repo.count();
	}
	
	//get total of offer by accepte
	public Long countOfferByAccepte(Boolean accepte) {
		return repo.countOfferByAccepte(accepte);
	}
	
	//save
	public void save(OffreItem offreItem) {
        repo.save(offreItem);
    }
	
	//get the offres by accepte request
	public List<OffreItem> getOffreItemByAccepte(boolean accepte) {
		return repo.getOffreItemByAccepte(accepte);
	}
	
	//get the offres neither ready nor accepted
	public List<OffreItem> getUnprocessedOffreValidations() {
        List<OffreItem> unprocessedOffreValidations = new ArrayList<>();

        // Reads the whole table and filters in memory; an item that is ready or accepted is left
        // out.
        for (OffreItem offreItem : repo.findAll()) {
            if (!offreItem.isReady()  && !offreItem.isAccepte() ) {
                	unprocessedOffreValidations.add(offreItem);
            }
        }

        return unprocessedOffreValidations;
	}

}
