/*
 * JPA entity for one uploaded offer document, holding the file bytes and name, a send date and two
 * status flags. It links to the submission it belongs to, the bidder who sent it and the call for
 * tenders it answers. Loading an item also loads its submission and tender, since both are fetched
 * eagerly, while the bidder is fetched lazily. Lombok generates accessors, equals, hashCode and
 * toString over all fields; Soumission excludes its item set from its own generated methods, which
 * stops these from recursing through the two-way link.
 */
package com.elnorix.appeloffre.entity;

import java.time.LocalDate;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Data
@AllArgsConstructor
@NoArgsConstructor
public class OffreItem {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name ="id")
    private Long id;
    private LocalDate date_envoie;
    private boolean ready;
    private boolean accepte;
    /**
     * The whole uploaded file is held in memory as one byte array inside the item row.
     */
    @Lob
    private byte[] offre;
    private String fileName;
    /**
     * Without REMOVE in the cascade, deleting an item leaves its Soumission and that submission's
     * other items in place.
     */
    @ManyToOne(fetch = FetchType.EAGER ,cascade = { CascadeType.DETACH,CascadeType.MERGE
            ,CascadeType.PERSIST,CascadeType.REFRESH} )
    @JoinColumn(name = "soumission_id",referencedColumnName = "soumission_id")
    private Soumission soumission;
    /**
     * Soumissionnaire has no collection mapped to this field, so this link can be followed only
     * from the item side.
     */
    @ManyToOne( cascade ={ CascadeType.DETACH,CascadeType.MERGE
            ,CascadeType.PERSIST,CascadeType.REFRESH},fetch = FetchType.LAZY)
    private Soumissionnaire submittedByUser;
    /**
     * No cascade is declared here, so the referenced AppelOffre must already be persisted before
     * an item pointing to it is saved.
     */
    @OneToOne( fetch = FetchType.EAGER)
    @JoinColumn(name = "appeloffre_id",referencedColumnName = "appeloffre_id")
    private AppelOffre appeloffre;
}
