package com.elnorix.appeloffre.repository;

import com.elnorix.appeloffre.entity.Departement;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/*
 - Ce package contient l'interface DepartementRepository,
 - qui permet de manipuler les données de la table Departement
 - il définit des méthodes : chercher un département à partir du nom, ... ect(voir)
 */

@Repository
public interface DepartementRepository extends JpaRepository<Departement, Long> {
    /**
     * Derived from the name. It returns null rather than throwing when no departement has this
     * name.
     */
    public Departement findByName(String name);

}
