/*
 * Thin wrapper over the notification repository for saving, loading and deleting notifications by
 * id.
 */
package com.elnorix.appeloffre.service;

import com.elnorix.appeloffre.entity.Notification;
import com.elnorix.appeloffre.repository.NotificationRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NotificationService {

	@Autowired
	NotificationRepository notifRepo;

	public void saveById(Long id) {
		// Loads the notification and saves it back unchanged. Like findById, Optional.get throws
		// NoSuchElementException when the id is absent.
		Notification notification = notifRepo.findById(id).get();
		notifRepo.save(notification);
	}

	public void deleteById(Long id) {
		notifRepo.deleteById(id);
		
	}

	public Notification[] findAll() {
		return null;
	}

	public Notification save(Notification notification) {
		return notifRepo.save(notification);
	}

	public Notification findById(Long id) {
		return notifRepo.findById(id).get();
	}
	
}
