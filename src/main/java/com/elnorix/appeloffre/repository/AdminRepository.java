package com.elnorix.appeloffre.repository;

import com.elnorix.appeloffre.dto.AdminRegistrationDto;
import com.elnorix.appeloffre.entity.Admin;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/*
 - Ce package contient l'interface AdminRepository,
 - qui permet de manipuler les données de la table Administrateur
 - il définit des méthodes pour sauvegarder, filtrer les données suivant l'email de l'administrateur ... (voir)
 */

@Repository
public interface AdminRepository extends JpaRepository<Admin, Long> {
    public Admin save(AdminRegistrationDto registration);
    /**
     * Spring Data builds this query from the method name. It returns null when no admin has this
     * email.
     */
    public Admin findByEmail(String email);
    /**
     * Checks whether an email is taken without loading the admin.
     */
    boolean existsByEmail(String email);
    Admin getByEmail(String email);
}
