/*
 * Saves departments through the repository; the class-level Transactional makes each public call
 * run in one transaction.
 */
package com.elnorix.appeloffre.service;

import com.elnorix.appeloffre.entity.Departement;
import com.elnorix.appeloffre.repository.DepartementRepository;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class DepartementService {

	@Autowired
	private DepartementRepository repo;

	public void save(Departement departement) {
		repo.save(departement);
	}
}
