package com.elnorix.appeloffre.repository;

import com.elnorix.appeloffre.entity.AppelOffre;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/*
 - Ce package contient l'interface AppelOffreRepository,
 - qui permet de manipuler les données de la table AppelOffre
 - il définit des méthodes pour sauvegarder, rechercher suivant une référence ... (voir)
 */

@Repository
public interface AppelOffreRepository extends JpaRepository<AppelOffre, Long> {
    public Optional<AppelOffre> findById(AppelOffre appelOffre);

    /**
     * The keyword is matched as a substring of the five fields joined with no separator, so a
     * match can span two fields. An empty keyword matches every row.
     */
    @Query("SELECT appel FROM AppelOffre appel WHERE CONCAT(appel.titre, appel.numero, appel.statut, appel.departementId, appel.secteurId) LIKE %?1%")
    public List<AppelOffre> search(String keyword);
}
