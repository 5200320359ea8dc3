package com.elnorix.appeloffre.security;

import com.elnorix.appeloffre.entity.Admin;

import java.util.Arrays;
import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

// Cette classe représente les données liées au compte Admin

public class AdminDetails implements UserDetails {

    private static final long serialVersionUID = 1L;

    // Représente le compte Admin
    private Admin admin;

    public AdminDetails(Admin admin){
        this.admin = admin;
    }

    // Retourne les droits de l'admin. Par défault, ici, une seule autorité exite
    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // The role string is used unchanged as the only authority. Spring Security hasRole checks
        // match it only if it carries the ROLE_ prefix.
        SimpleGrantedAuthority simpleGrantedAuthority = new SimpleGrantedAuthority(admin.getRole());
        return Arrays.asList(simpleGrantedAuthority);
    }

    // Retourne le password de l'admin
    @Override
    public String getPassword() {
        return admin.getPassword();
    }

    // Retourne l'email de l'admin utilisé comme username
    @Override
    public String getUsername() {
        return admin.getEmail();
    }

    // Ces fonctions retournent si oui(true) ou non(false) nous sommes dans l'un de ses cas
    // (nombre d'essays avec un username ou password invalide, un temps limite pour un username ou password
    //   invalide ect...)
    @Override
    public boolean isAccountNonExpired() {
        // These four checks always return true, so Spring Security never rejects an admin as
        // expired, locked, disabled or with expired credentials.
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }
    @Override
    public boolean isEnabled() {
        return true;
    }

    // Cette méthode permet d'accéder à la propriété de l'admin
    public void setNom(String nom) {
        // The setters change the wrapped Admin itself. Nothing here saves it.
        admin.setNom(nom);
    }

    public String getNom() {
        return admin.getNom();
    }

    public void setPrenom(String prenom) {
        admin.setPrenom(prenom);
    }

    public String getPrenom() {
        return admin.getPrenom();
    }

    public String getFullname() {
        // Joins nom and prenom with one space. A null part prints as "null".
        return admin.getNom() + " " +admin.getPrenom();
    }

    public void setTelephone(String telephone) {
        admin.setTelephone(telephone);
    }

    public String getTelephone() {
        return admin.getTelephone();
    }

    public void setAbout(String about) {
        admin.setAbout(about);
    }

    public String getAbout() {
        return admin.getAbout();
    }
}
