/*
 * Wraps a Soumissionnaire so Spring Security can authenticate it. Email is the username, the
 * entity's role is the single authority, and the stored password is the credential. The four
 * account-status checks return true unconditionally. The other accessors read and write the
 * wrapped entity directly, so any change through this object changes that same entity.
 */
package com.elnorix.appeloffre.security;

import com.elnorix.appeloffre.entity.Soumissionnaire;

import java.util.Arrays;
import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

// Cette classe représente les données liées au compte Soumissionnaire

public class SoumissionnaireDetails implements UserDetails {

    /**
     * UserDetails is Serializable, so a fixed version id keeps the serialized form stable.
     */
    private static final long serialVersionUID = 1L;

    // Représente le compte Soumissionnaire
    private Soumissionnaire soumissionnaire;

    /**
     * Keeps the reference with no null check, so a null entity fails with a NullPointerException
     * on the first accessor call.
     */
    public SoumissionnaireDetails(Soumissionnaire soumissionnaire){
        this.soumissionnaire = soumissionnaire;
    }

    // Retourne les droits du soumissionnaire. Par défault, ici, une seule autorité exite
    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // The role string becomes the authority name verbatim; no prefix is added here.
        SimpleGrantedAuthority simpleGrantedAuthority = new SimpleGrantedAuthority(soumissionnaire.getRole());
        // Arrays.asList returns a fixed-size list holding this one authority.
        return Arrays.asList(simpleGrantedAuthority);
    }

    // Retourne le password du soumissionnaire
    @Override
    public String getPassword() {
        // Returned unchanged, so the authentication provider compares against whatever form the
        // entity stores.
        return soumissionnaire.getPassword();
    }

    // Retourne l'email du soumissionnaire utilisé comme username
    @Override
    public String getUsername() {
        // Email is the username, which matches loadUserByUsername looking up by email.
        return soumissionnaire.getEmail();
    }

    // Ces fonctions retournent si oui(true) ou non(false) nous sommes dans l'un de ses cas
    // (nombre d'essays avec un username ou password invalide, un temps limite pour un username ou password
    //   invalide ect...)
    @Override
    public boolean isAccountNonExpired() {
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
        // Always true, so no account is rejected as disabled at this point.
        return true;
    }

    // Cette méthode permet d'accéder à la propriété du soumissionnaire
    public void setNom(String nom) {
        soumissionnaire.setNom(nom);
    }

    public String getNom() {
        return soumissionnaire.getNom();
    }

    public void setEmail(String email) {
        // getUsername reads the same email, so this also changes the login name this object
        // reports.
        soumissionnaire.setEmail(email);
    }

    public String getEmail() {
        return soumissionnaire.getEmail();
    }

    public void setNumero_ifu(String numero_ifu) {
        soumissionnaire.setNumero_ifu(numero_ifu);
    }

    public String getNumero_ifu() {
        return soumissionnaire.getNumero_ifu();
    }

    public void setRegistre(String registre) {
        soumissionnaire.setRegistre(registre);
    }

    public String getRegistre() {
        return soumissionnaire.getRegistre();
    }

    public void setTelephone(String telephone) {
        soumissionnaire.setTelephone(telephone);
    }

    public String getTelephone() {
        return soumissionnaire.getTelephone();
    }

    public void setAdresse_postale(String adresse_postale) {
        soumissionnaire.setAdresse_postale(adresse_postale);
    }

    public String getAdresse_postale() {
        return soumissionnaire.getAdresse_postale();
    }

    public void setPays(String pays) {
        soumissionnaire.setPays(pays);
    }

    public String getPays() {
        return soumissionnaire.getPays();
    }

    public void setVille(String ville) {
        soumissionnaire.setVille(ville);
    }

    public String getVille() {
        return soumissionnaire.getVille();
    }

    public void setProvince(String province) {
        soumissionnaire.setProvince(province);
    }

    public String getProvince() {
        return soumissionnaire.getProvince();
    }

    /**
     * Uses Integer, so the value can be null.
     */
    public void setSecteurId(Integer secteurId) {
        soumissionnaire.setSecteurId(secteurId);
    }

    public Integer getSecteurId() {
        return soumissionnaire.getSecteurId();
    }

    public void setFormulaire(byte[] formulaire) {
        soumissionnaire.setFormulaire(formulaire);
    }

    /**
     * Gives back whatever array the entity getter returns.
     */
    public byte[] getFormulaire() {
        return soumissionnaire.getFormulaire();
    }

    public void setFichier_ifu(byte[] fichier_ifu) {
        soumissionnaire.setFichier_ifu(fichier_ifu);
    }

    public byte[] getFichier_ifu() {
        return soumissionnaire.getFichier_ifu();
    }

    public void setFichier_registre(byte[] fichier_registre) {
        soumissionnaire.setFichier_registre(fichier_registre);
    }

    public byte[] getFichier_registre() {
        return soumissionnaire.getFichier_registre();
    }

}
