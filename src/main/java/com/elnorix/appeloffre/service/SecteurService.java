/*
 * Lists, saves and loads sectors through their repository. The class-level annotation runs each
 * public method in a transaction.
 */
package com.elnorix.appeloffre.service;

import com.elnorix.appeloffre.entity.Secteur;
import com.elnorix.appeloffre.repository.SecteurRepository;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class SecteurService {

	@Autowired
	private SecteurRepository repo;
	
	public List<Secteur> listAll(){
		
		return repo.findAll();
	}
	
	public void save(Secteur secteur) {
		repo.save(secteur);
	}

	public Secteur get(long id) {
		// Throws NoSuchElementException for an unknown id.
		return repo.findById(id).get();
	}
}
