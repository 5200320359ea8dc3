/*
 * Spring Data repository over AppelOffre entities with String ids; it declares no methods of its
 * own.
 */
package com.elnorix.appeloffre.repository;

import com.elnorix.appeloffre.entity.AppelOffre;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DatabaseFileRepository extends JpaRepository<AppelOffre, String> { }
