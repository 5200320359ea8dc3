/*
 * Declares storage and lookup of verification records by token string or by numeric id, with
 * lookups returning an Optional that is empty when nothing matches.
 */
package com.elnorix.appeloffre.dto;

import com.elnorix.appeloffre.entity.VerifySoumissionnaire;

import java.util.Optional;

public interface VerifySoumissionnaireDto {
    public VerifySoumissionnaire create(VerifySoumissionnaire verifySoumissionnaire);
    public Optional<VerifySoumissionnaire> findByToken(String token);
    public Optional<VerifySoumissionnaire> findById(Long id);
}
