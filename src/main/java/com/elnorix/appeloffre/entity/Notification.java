/*
 * A JPA entity for one message to a bidder, dated by a LocalDate and linked many-to-one to its
 * receiver. The tests read the verdict on judged offers from notificationMessage and find each
 * bidder's notices by receiver id.
 */
package com.elnorix.appeloffre.entity;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Getter
@Setter
@NoArgsConstructor
public class Notification {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private LocalDate notificationDate;
    private String notificationMessage;
    @ManyToOne
    private Soumissionnaire notificationReceiver;
}
