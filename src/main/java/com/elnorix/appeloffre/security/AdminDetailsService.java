/*
 * Resolves an email to an administrator record at sign-in and wraps it in AdminDetails for Spring
 * Security. It carries no component annotation; SecurityConfig declares it as a bean, which is
 * what lets the repository be autowired.
 */
package com.elnorix.appeloffre.security;

import com.elnorix.appeloffre.entity.Admin;
import com.elnorix.appeloffre.repository.AdminRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

// L'authentification et le login se passe ici pour les administrateurs

public class AdminDetailsService implements UserDetailsService {

    @Autowired
    private AdminRepository repo;

    @Override
    public UserDetails loadUserByUsername(String email) throws UsernameNotFoundException {
        // A null from findByEmail means no administrator has this email, so the lookup fails
        // instead of building details.
        Admin admin = repo.findByEmail(email);
        if(admin == null) {
            throw new UsernameNotFoundException("Aucun administrateur n'a été trouvé avec l'email donné");
        }
        return new AdminDetails(admin);
    }

}
