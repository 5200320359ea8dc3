package com.elnorix.appeloffre.entity;

import java.time.LocalDateTime;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A six-character token mailed to a new bidder. Saving the record also saves its bidder, since
 * createMember stores the record first.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class VerifySoumissionnaire {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String token;
    private LocalDateTime createdDate;
    private LocalDateTime expiredDataToken;
    @ManyToOne(cascade = CascadeType.PERSIST)
    private Soumissionnaire soumissionnaire;

    // The token expires this many minutes after createdDate, which must be set first.
    public void setExpiredDataToken(int minutes) {
        this.expiredDataToken = createdDate.plusMinutes(minutes);
    }

    public boolean isExpired() {
        return LocalDateTime.now().isAfter(expiredDataToken);
    }
}
