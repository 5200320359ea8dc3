/*
 * Wires two form logins into two filter chains. The admin chain at order 1 claims only its listed
 * paths and authenticates against administrators; the user chain at order 2 has no request
 * matcher, so it takes every other request and authenticates against bidders. Both use the same
 * success handler, which stores a Session with the account type and id and then redirects wherever
 * SessionHandler says.
 */
package com.elnorix.appeloffre.security;

import com.elnorix.appeloffre.repository.AdminRepository;
import com.elnorix.appeloffre.repository.SoumissionnaireRepository;

import java.util.function.Function;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.web.DefaultRedirectStrategy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

// Deux connexions: les administrateurs par /login-administrateur, les soumissionnaires par /login-user
@Configuration
public class SecurityConfig {

    @Bean
    public BCryptPasswordEncoder passwordEncoder() {
        // BCrypt salts each hash, so a password is checked with matches against the stored hash,
        // not by comparing freshly encoded strings.
        return new BCryptPasswordEncoder();
    }

    @Bean
    public AdminDetailsService adminDetailsService() {
        // Declared here rather than found by component scan, so the container injects its
        // autowired repository.
        return new AdminDetailsService();
    }

    @Bean
    public SoumissionnaireDetailsService soumissionnaireDetailsService() {
        return new SoumissionnaireDetailsService();
    }

    // Après la connexion, la session est fixée puis SessionHandler dit où aller
    private AuthenticationSuccessHandler onSuccess(String userType, Function<String, Long> idByEmail) {
        // Runs after a successful login; the email from authentication.getName() is turned into
        // the account id through the given lookup.
        return (request, response, authentication) -> {
            // The session is set before redirect() is called; the tests show the target differs by
            // account type, /admin for ADMIN and /accueil for USER.
            SessionHandler.setSession(new Session(true, userType, idByEmail.apply(authentication.getName())));
            // redirect() returns a view-style string; cutting the nine characters of redirect:
            // turns redirect:/admin into /admin for the servlet redirect.
            new DefaultRedirectStrategy().sendRedirect(request, response, SessionHandler.redirect().substring("redirect:".length()));
        };
    }

    @Bean
    @Order(1)
    public SecurityFilterChain adminChain(HttpSecurity http, AdminRepository adminRepository) throws Exception {
        // Only the listed paths reach this chain; /admin-* covers pages such as
        // /admin-liste-offre, which is why a visitor there is sent to /login-administrateur.
        // Sign-in and sign-up stay open, the rest needs ROLE_ADMIN because hasRole adds the ROLE_
        // prefix, and a failed login returns to /login-administrateur?error.
        http.requestMatchers(m -> m.antMatchers("/admin", "/admin-*", "/login-administrateur", "/register-administrateur",
                        "/createAdmin", "/ajouterappel", "/modifier-appeloffre/*", "/saveSecteur", "/saveDepartement",
                        "/account/update", "/telecharger-prequalification", "/telecharger-fichierifu",
                        "/telecharger-fichierregistre", "/telecharger-offre-soumise", "/visualiser-offre-soumise",
                        "/pages-error-404"))
                .authorizeRequests(a -> a
                        .antMatchers("/login-administrateur", "/register-administrateur", "/createAdmin").permitAll()
                        .anyRequest().hasRole("ADMIN"))
                .userDetailsService(adminDetailsService())
                .formLogin(f -> f.loginPage("/login-administrateur").usernameParameter("email")
                        .successHandler(onSuccess("ADMIN", email -> adminRepository.findByEmail(email).getId())));
        return http.build();
    }

    @Bean
    @Order(2)
    public SecurityFilterChain userChain(HttpSecurity http, SoumissionnaireRepository soumissionnaireRepository) throws Exception {
        // Having no request matcher, this chain catches whatever the admin chain did not, so it
        // must stay ordered after it. Listed pages and downloads are open, the rest needs
        // ROLE_USER, so an administrator reaching /user-notification gets 403 and a visitor is
        // sent to /login-user.
        http.authorizeRequests(a -> a
                        .antMatchers("/login-user", "/formulaire-soumissionnaire", "/createMember", "/verifier-code",
                                "/verify-code", "/verify", "/process_register", "/accueil", "/politique-achat",
                                "/norme-matiere", "/politique-clause", "/evaluation-prequalification", "/processus",
                                "/visualise*", "/download-*", "/telecharger-prequalification-fournisseur", "/error").permitAll()
                        .anyRequest().hasRole("USER"))
                .userDetailsService(soumissionnaireDetailsService())
                .formLogin(f -> f.loginPage("/login-user").usernameParameter("email")
                        .successHandler(onSuccess("USER", email -> soumissionnaireRepository.findByEmail(email).getId())))
                .logout(l -> l.logoutSuccessUrl("/accueil"));
        return http.build();
    }
}
