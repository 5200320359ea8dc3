/*
 * Serves admin accounts by handing each lookup, existence check and save to the admin repository.
 * Only createUser changes the record first: it hashes the password with the injected BCrypt
 * encoder and sets the role before saving.
 */
package com.elnorix.appeloffre.service;

import com.elnorix.appeloffre.dto.AdminRegistrationDto;
import com.elnorix.appeloffre.entity.Admin;
import com.elnorix.appeloffre.repository.AdminRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class AdminServiceImpl implements AdminService{

	@Autowired
	private AdminRepository adminRepository;
	
	@Autowired
	private BCryptPasswordEncoder passwordEncode;

	@Override
	public Admin findByEMail(String email) {
		return adminRepository.findByEmail(email);
		
	}
	
	@Override
	public Admin save(AdminRegistrationDto registrationDto) {
		return null;
	}

	@Override
	public Admin findByUsername(String username) {
		return null;
	}
	
    public List<Admin> findAll() {
        return adminRepository.findAll();
    }
    
    public Admin findById(long id) {
    	// Optional.get throws NoSuchElementException when no admin has this id, so callers must
    	// pass an existing id.
    	return adminRepository.findById(id).get();
    }

	@Override
	public Admin createUser(Admin admin) {
		// Hashing comes before the save, so the stored password is the encoded form; passing an
		// admin whose password is already encoded would hash it twice.
		admin.setPassword(passwordEncode.encode(admin.getPassword()));
		admin.setRole("ROLE_ADMIN");
		return adminRepository.save(admin);
	}

	@Override
	public boolean checkEmail(String email) {
		return adminRepository.existsByEmail(email);
	}

	@Override
	public Admin updateUsersDetails(Admin admin) {
		// Saves the admin as given, without encoding the password, so any password set on the
		// entity here must already be hashed.
		return adminRepository.save(admin);
	}

	@Override
	public Admin getByEmail(String email) {
		return adminRepository.getByEmail(email);
	}
}
