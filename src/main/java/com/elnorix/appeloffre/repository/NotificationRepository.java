package com.elnorix.appeloffre.repository;

import com.elnorix.appeloffre.entity.Notification;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/*
 - Ce package contient l'interface NotificationRepository,
 - qui permet de manipuler les données de la table Notification
 - il définit des méthodes pour sauvegarder, chercher ... (voir)
 */

@Repository
public interface NotificationRepository extends JpaRepository<Notification, Long> {
}
