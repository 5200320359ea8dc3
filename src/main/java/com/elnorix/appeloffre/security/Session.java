package com.elnorix.appeloffre.security;

import lombok.AllArgsConstructor;
import lombok.Getter;

// La session d'un compte connecté: son type (ADMIN ou USER) et son id
@AllArgsConstructor
public class Session {
    boolean loggedIn;
    @Getter
    private String userType;
    private Long id;
}
