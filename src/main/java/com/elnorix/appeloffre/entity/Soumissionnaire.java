/*
 * JPA entity for a registered bidder. It holds company identity and contact fields, three uploaded
 * documents stored as bytes, login credentials, a role string and an activation state made of a
 * verification code and an enabled flag. It is the inverse side of its links to a submission,
 * tenders, notifications and verification records, whose tables hold the foreign keys. Only Lombok
 * getters and setters are generated, so equals and hashCode stay identity-based and toString is
 * Object's. Its constructors each fill a different subset of fields, and whatever one leaves out
 * stays null or false until a setter fills it.
 */
package com.elnorix.appeloffre.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Getter
@Setter
@NoArgsConstructor
public class Soumissionnaire {

        /**
         * AUTO lets the persistence provider pick the id strategy, unlike the IDENTITY columns of
         * the other entities.
         */
        @Id
        @GeneratedValue(strategy = GenerationType.AUTO)
        @Column(name = "id")
        private Long id;

        private String nom;
        private String numero_ifu;
        private String registre;
        /**
         * The column is declared NOT NULL, but only the full-profile constructor and the
         * fifteen-argument one set it; instances built any other way need setPassword before
         * saving.
         */
        @Column(nullable = false, length = 64)
        private String password;
        private String email;
        private String telephone;
        private String adresse_postale;
        private String pays;
        private String ville;

        private String province;

        @Column(name = "secteur_id")
        private  Integer secteurId;

        /**
         * No constructor sets this field, so it is filled only through its setter.
         */
        private String fileFormulaireName;

        /**
         * This field and fileRegistre are set only by the three-argument file constructor.
         */
        private String fileName;
        private String fileRegistre;
        @Lob
        private byte[] formulaire;

        @Lob
        private byte[] fichier_ifu;

        @Lob
        private byte[] fichier_registre;

        private String role;

        @Column(name = "verification_code", length = 64)
        private String verificationCode;


        /**
         * False for any new instance unless a constructor sets it.
         */
        private boolean enabled;

        /**
         * Inverse of Soumission.soumissionnaire; the submission table holds the join column, so
         * setting this field alone does not link the rows.
         */
        @OneToOne(mappedBy = "soumissionnaire")
        private Soumission soumission;

        /**
         * Inverse of AppelOffre.submittedByUser, one of two separate tender lists keyed by
         * different AppelOffre fields.
         */
        @OneToMany(mappedBy = "submittedByUser")
        private List<AppelOffre> submittedOffres;

        @OneToMany(mappedBy = "theUser")
        private List<AppelOffre> appeloffres;

        @OneToMany(mappedBy = "notificationReceiver")
        private List<Notification> notifications;


        /**
         * Left out of JSON output; cascade ALL means saving or deleting a bidder saves or deletes
         * the verification records that are in this set.
         */
        @JsonIgnore
        @OneToMany( fetch = FetchType.LAZY,mappedBy = "soumissionnaire",cascade = CascadeType.ALL)
        private Set<VerifySoumissionnaire> verifySoumissionnaire;

        /**
         * Sets only id and nom; name and size are accepted but not stored.
         */
        public Soumissionnaire( Long id, String nom,String name,long size) {
            super();
            this.id = id;
            this.nom = nom;
        }
        /**
         * Sets the activation state and the three relation lists only; name and uploadTime are not
         * stored and every profile field stays null.
         */
        public Soumissionnaire(String name, LocalDate uploadTime, String verificationCode, boolean enabled, List<AppelOffre> submittedOffres, List<AppelOffre> appeloffres, List<Notification> notifications) {
                super();
                this.verificationCode = verificationCode;
                this.enabled = enabled;
                this.submittedOffres = submittedOffres;
                this.appeloffres = appeloffres;
                this.notifications = notifications;
        }

        /**
         * Sets every profile field, the credentials and the role, but leaves verificationCode null
         * and enabled false.
         */
        public Soumissionnaire(Long id, String nom, String numero_ifu, String registre, String password, String email, String telephone, String adresse_postale, String pays, String ville, String province, Integer secteurId, byte[] formulaire, byte[] fichier_ifu, byte[] fichier_registre, String role, List<Notification> notifications) {
                this.id = id;
                this.nom = nom;
                this.numero_ifu = numero_ifu;
                this.registre = registre;
                this.password = password;
                this.email = email;
                this.telephone = telephone;
                this.adresse_postale = adresse_postale;
                this.pays = pays;
                this.ville = ville;
                this.province = province;
                this.secteurId = secteurId;
                this.formulaire = formulaire;
                this.fichier_ifu = fichier_ifu;
                this.fichier_registre = fichier_registre;
                this.notifications = notifications;
                this.role = role;

        }

        /**
         * Carries the activation state but no password or role; name, size and uploadTime are not
         * stored.
         */
        public Soumissionnaire(String nom, String numero_ifu, String registre, String email, String telephone, String adresse_postale, String pays, String ville, String province, Integer secteurId, String name, long size, LocalDate uploadTime, byte[] formulaire, byte[] fichier_ifu, byte[] fichier_registre, String verificationCode, boolean enabled) {
                super();
                this.nom = nom;
                this.numero_ifu = numero_ifu;
                this.registre = registre;
                this.email = email;
                this.telephone = telephone;
                this.adresse_postale = adresse_postale;
                this.pays = pays;
                this.ville = ville;
                this.province = province;
                this.secteurId = secteurId;
                this.formulaire = formulaire;
                this.fichier_ifu = fichier_ifu;
                this.fichier_registre = fichier_registre;
                this.verificationCode = verificationCode;
                this.enabled = enabled;

        }

        /**
         * Parameter order differs from field order, with pays before province, telephone after
         * secteurId, and password and email near the end, so positional calls must follow this
         * signature. The id is left null for generation and enabled stays false.
         */
        public Soumissionnaire(String nom, String numero_ifu, String registre, String pays, String province, Integer secteurId, String telephone, String ville, String adresse_postale, byte[] formulaire, byte[] fichier_ifu, byte[] fichier_registre, String password, String email, String role) {
                super();
                this.nom = nom;
                this.numero_ifu = numero_ifu;
                this.registre = registre;
                this.email = email;
                this.telephone = telephone;
                this.adresse_postale = adresse_postale;
                this.pays = pays;
                this.ville = ville;
                this.province = province;
                this.secteurId = secteurId;
                this.password = password;
                this.formulaire = formulaire;
                this.fichier_ifu = fichier_ifu;
                this.fichier_registre = fichier_registre;
                this.role = role;
        }

        /**
         * Sets only the two file names and the form bytes; the ifu and registre document arrays
         * stay null.
         */
        public Soumissionnaire(String fileName, String fileRegistre, byte[] formulaire) {
            super();
            this.fileName = fileName;
            this.fileRegistre = fileRegistre;
            this.formulaire = formulaire;
        }
}
