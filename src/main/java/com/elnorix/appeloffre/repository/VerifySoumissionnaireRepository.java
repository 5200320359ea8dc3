/*
 * Repository for VerifySoumissionnaire records, looked up by token.
 */
package com.elnorix.appeloffre.repository;

import com.elnorix.appeloffre.entity.VerifySoumissionnaire;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface VerifySoumissionnaireRepository extends JpaRepository<VerifySoumissionnaire,Long> {
    /**
     * Empty Optional when no record has this token.
     */
    Optional<VerifySoumissionnaire> findByToken(String token);
}
