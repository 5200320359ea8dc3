package com.elnorix.appeloffre.security;

import com.elnorix.appeloffre.entity.Soumissionnaire;
import com.elnorix.appeloffre.repository.SoumissionnaireRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

// L'authentification et le login se passe ici pour les personnes voulant être des Soumissionnaires

public class SoumissionnaireDetailsService implements UserDetailsService {

    /**
     * This class has no stereotype annotation. repo is injected only if the class is registered as
     * a Spring bean.
     */
    @Autowired
    private SoumissionnaireRepository repo;

    @Override

     // Utilisée pour rechercher l'utilisateur suivant l'email du soumissionnaire(rentré en input)
    public UserDetails loadUserByUsername(String email) throws UsernameNotFoundException {
        // The email is the username, and findByEmail matches it exactly.
        Soumissionnaire soumissionnaire = repo.findByEmail(email);
        // Spring Security expects this exception, not a null return, for an unknown user.
        if(soumissionnaire == null) {
            throw new UsernameNotFoundException("Aucun soumissionnaire n'a été trouvé avec l'email donné");
        }
        return new SoumissionnaireDetails(soumissionnaire);
    }

}
