package com.elnorix.appeloffre.repository;

import com.elnorix.appeloffre.entity.OffreItem;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/*
 - Ce package contient l'interface OffreItemRepository,
 - qui permet de manipuler les données des offres
 - il définit des méthodes pour retourner le nombre d'offres et filtrer suivant le paramètre passé(voir)
 */

@Repository
public interface OffreItemRepository extends JpaRepository<OffreItem, Long> {
    OffreItem getOffreItemById(Long id);
    /**
     * Matches on the stored byte content of the offer.
     */
    OffreItem findByOffre(byte[] offre);
    /**
     * Derived count query: the number of items whose accepte equals the argument.
     */
    Long countOfferByAccepte(Boolean accepte);
    List<OffreItem> getOffreItemByAccepte(boolean accepte);
}
