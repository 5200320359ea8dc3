/*
 * Declares how a bidder's file is submitted against a tender. It takes the tender, the uploaded
 * file, the bidder and the authenticated user's details, returns the saved submission, and may
 * throw IOException while reading the file.
 */
package com.elnorix.appeloffre.service;

import com.elnorix.appeloffre.entity.AppelOffre;
import com.elnorix.appeloffre.entity.Soumission;
import com.elnorix.appeloffre.entity.Soumissionnaire;
import com.elnorix.appeloffre.security.SoumissionnaireDetails;

import java.io.IOException;

import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.web.multipart.MultipartFile;

public interface SoumissionService {

	Soumission soumettre(AppelOffre appeloffre, MultipartFile multipartFile, Soumissionnaire soumissionnaire, @AuthenticationPrincipal SoumissionnaireDetails loggedUser) throws IOException;

}
