/*
 * Implements those operations as direct pass-throughs to an injected repository, adding no checks,
 * so results and exceptions are exactly what the repository returns or throws.
 */
package com.elnorix.appeloffre.dto;

import com.elnorix.appeloffre.entity.VerifySoumissionnaire;
import com.elnorix.appeloffre.repository.VerifySoumissionnaireRepository;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class VerifySoumissionnaireDtoImpl implements VerifySoumissionnaireDto {
    /**
     * Field injection means the field stays null if the class is built with new instead of by
     * Spring, and each method would then throw NullPointerException.
     */
    @Autowired
    VerifySoumissionnaireRepository rep;
    @Override
    public VerifySoumissionnaire create(VerifySoumissionnaire verifySoumissionnaire) {
        return rep.save(verifySoumissionnaire);
    }

    @Override
    public Optional<VerifySoumissionnaire> findByToken(String token) {
        return rep.findByToken(token);
    }

    @Override
    public Optional<VerifySoumissionnaire> findById(Long id) {
        return rep.findById(id);
    }
}
