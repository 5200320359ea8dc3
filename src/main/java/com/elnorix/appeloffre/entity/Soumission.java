/*
 * JPA entity that groups one bidder with the set of offer items they sent. The items own the
 * foreign key soumission_id, so adding an item to this set changes nothing in the database unless
 * that item's soumission field is also set.
 */
package com.elnorix.appeloffre.entity;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Soumission {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name="soumission_id")
    private Long id;

    /**
     * Uses a join column named id in this table pointing at Soumissionnaire.id; with no cascade,
     * the bidder must be persisted first.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @JoinColumn(name ="id",referencedColumnName = "id")
    private Soumissionnaire soumissionnaire;

    /**
     * CascadeType.ALL makes persist, merge and remove on a submission apply to its items as well.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "soumission")
    @EqualsAndHashCode.Exclude @ToString.Exclude
    private Set<OffreItem> offreItem;

}
