/*
 * Loads a stored tender and its file by string id. When the id is absent it throws the controller
 * package's FileNotFoundException with the id in the message, so callers never get null.
 */
package com.elnorix.appeloffre.service;

import com.elnorix.appeloffre.controller.FileNotFoundException;
import com.elnorix.appeloffre.entity.AppelOffre;
import com.elnorix.appeloffre.repository.DatabaseFileRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DatabaseFileService {

	@Autowired
	private DatabaseFileRepository dbFileRepository;
	
	public AppelOffre getFile(String fileId) {
		return dbFileRepository.findById(fileId)
				.orElseThrow(() -> new FileNotFoundException("Fichier introuvable avec l'id "+fileId));
	}
	
}
