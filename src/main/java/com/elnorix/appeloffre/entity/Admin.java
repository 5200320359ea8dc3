/*
 * A JPA entity for an administrator account, with a database-generated identity key and Lombok
 * accessors. AdminDetailsService loads it by email at sign-in, and AccountTest expects password to
 * hold an encoder hash and role to read ROLE_ADMIN.
 */
package com.elnorix.appeloffre.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Data
@NoArgsConstructor
public class Admin {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String nom;
    private String prenom;
    private String email;
    private String password;
    private String telephone;
    private String about;
    private String role;
}
