package com.elnorix.appeloffre.repository;

import com.elnorix.appeloffre.entity.Soumission;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/*
 - Ce package contient l'interface SoumissionRepository,
 - qui permet de manipuler les données de la table Soumission
 - il hérite des méthodes pour sauvegarder, rechercher ... (voir)
 */

@Repository
public interface SoumissionRepository extends JpaRepository<Soumission, Long> {
}
