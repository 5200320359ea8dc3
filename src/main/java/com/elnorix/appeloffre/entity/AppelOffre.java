/*
 * A JPA entity for one tender: its reference, title, status, three dates and the uploaded file
 * kept in the row as a large object. Sector and department are plain integer ids, not
 * associations, while two many-to-one links point to Soumissionnaire.
 */
package com.elnorix.appeloffre.entity;

import java.sql.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Getter
@Setter
@NoArgsConstructor
public class AppelOffre {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "appeloffre_id")
    private Long id;
    private String numero;
    private String titre;
    private String statut;
    private String type;
    private String personne;
    private String gestionnaire;
    private String name;
    private Integer secteurId;
    private Integer departementId;
    private Date date_debut;
    private Date date_fin;
    private Date date_depouillement;
    /**
     * The tests expect fichier to hold the uploaded bytes, name the uploaded file name and size
     * its byte count, e.g. 1200 after a 1200-byte file.
     */
    @Lob
    private byte[] fichier;
    private Long size;
    private Boolean readyForPickUp;
    @ManyToOne
    private Soumissionnaire submittedByUser;
    @ManyToOne
    private Soumissionnaire theUser;
}
