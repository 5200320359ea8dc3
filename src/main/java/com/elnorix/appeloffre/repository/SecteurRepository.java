package com.elnorix.appeloffre.repository;

import com.elnorix.appeloffre.entity.Secteur;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/*
 - Ce package contient l'interface SecteurRepository,
 - qui permet de manipuler les données de la table Secteur
 - il définit des méthodes pour sauvegarder, rechercher suivant le nom ... (voir)
 */

@Repository
public interface SecteurRepository extends JpaRepository<Secteur, Long> {
    /**
     * Returns null when no secteur has this name. Spring Data throws if several match, because a
     * single result is expected.
     */
    public Secteur findByName(String name);
}
