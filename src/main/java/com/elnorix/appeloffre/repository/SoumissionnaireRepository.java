/*
 * Spring Data repository for Soumissionnaire rows, combining JPQL queries with derived queries
 * that Spring builds from method names.
 */
package com.elnorix.appeloffre.repository;

import com.elnorix.appeloffre.dto.SoumissionnaireDto;
import com.elnorix.appeloffre.entity.Soumissionnaire;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/*
 - Ce package contient l'interface SoumissionnaireRepository,
 - qui permet de manipuler les données de la table Soumissionnaire
 - il définit des méthodes pour sauvegarder, rechercher suivant l'email du soumissionnaire ... (voir)
 */

@Repository
public interface SoumissionnaireRepository extends JpaRepository<Soumissionnaire, Long> {

    /**
     * DISTINCT makes two submitters with the same nom yield a single entry.
     */
    @Query("SELECT DISTINCT nom FROM Soumissionnaire")
    List<String> findAllSoumissionnaires();

    /**
     * Matches the keyword as a substring of nom and email joined with no separator, so a match can
     * span both: nom "Ba" plus email "a@x" gives "Baa@x", which matches "aa".
     */
    @Query("SELECT s FROM Soumissionnaire s WHERE CONCAT(s.nom, s.email) LIKE %?1%")
    public List<Soumissionnaire> search(String keyword);

    /**
     * Returns null when no row has this email; SoumissionnaireDetailsService relies on that to
     * report an unknown user.
     */
    @Query("SELECT s FROM Soumissionnaire s WHERE s.email = ?1")
    Soumissionnaire findByEmail(String email);

    public Soumissionnaire save(SoumissionnaireDto registration);

    boolean existsByEmail(String email);

    /**
     * Returns null when no submitter holds the given code.
     */
    @Query("SELECT soumissionnaire FROM Soumissionnaire soumissionnaire WHERE soumissionnaire.verificationCode = ?1")
    public Soumissionnaire findByVerificationCode(String code);
    Soumissionnaire getByEmail(String email);
    /**
     * Counts rows whose enabled flag equals the argument.
     */
    Long countSoumissionnaireByEnabled(Boolean enabled);
    List<Soumissionnaire> getSoumissionnaireByEnabled(boolean enabled);
}
