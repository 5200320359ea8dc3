/*
 * Declares bidder account operations. These cover registration from a DTO or an entity, lookup by
 * email or id, email existence checks, saving and updating details and documents, and counts by
 * enabled flag. Creation also takes a site URL and may throw mail and encoding exceptions.
 */
package com.elnorix.appeloffre.service;

import com.elnorix.appeloffre.dto.SoumissionnaireDto;
import com.elnorix.appeloffre.dto.VerifyCodeDto;
import com.elnorix.appeloffre.entity.Soumissionnaire;

import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;

public interface SoumissionnaireService {

	// create new user
	Soumissionnaire save(SoumissionnaireDto soumissionnaireDto);
	Soumissionnaire findByEmail(String email);
	boolean checkEmail(String email);
	Soumissionnaire createSoumissionnaire(Soumissionnaire soumissionnaire, String siteURL)throws UnsupportedEncodingException, MessagingException;
	
	Soumissionnaire updateUsersDetails(Soumissionnaire soumissionnaire);
	
	//getByemail method
	Soumissionnaire getByEmail(String email);
	
	Soumissionnaire addUsersDocuments(Soumissionnaire soumissionnaire);
	
	Soumissionnaire save(Soumissionnaire soumissionnaire);
	
	Soumissionnaire findById(long id);
	Soumissionnaire saveById(Long id);
    /**
     * The dashboard calls this with true to count enabled bidders.
     */
    Long countSoumissionnaireByEnabled(Boolean enabled);
	
	Soumissionnaire createMember(Soumissionnaire soumissionnaire) throws Exception;
    
    /**
     * Returns whether the code carried in the DTO passes verification.
     */
    boolean verifyCode(VerifyCodeDto dto);
	
}
