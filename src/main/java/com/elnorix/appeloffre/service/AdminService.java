/*
 * Declares the admin account operations: creation from a registration DTO or an entity, lookup by
 * email or username, email existence checks and saving updated details.
 */
package com.elnorix.appeloffre.service;

import com.elnorix.appeloffre.dto.AdminRegistrationDto;
import com.elnorix.appeloffre.entity.Admin;

public interface AdminService {
	
	// create new user
	Admin save(AdminRegistrationDto registrationDto);

	// find a user by email
	Admin findByEMail(String email);
	
	Admin findByUsername(String username);
	
	Admin createUser(Admin admin);
	
	boolean checkEmail(String email);
	
	Admin updateUsersDetails(Admin admin);
	
	Admin getByEmail(String email);
}
