/*
 * Bean Validation check for a verification token string: it rejects a null or empty token, then a
 * token with no VerifySoumissionnaire record, then one whose record reports itself expired. Each
 * rejection disables the default message and adds its own French message, so a single specific
 * violation is reported per failing call.
 */
package com.elnorix.appeloffre.validator;

import com.elnorix.appeloffre.dto.VerifySoumissionnaireDto;
import com.elnorix.appeloffre.entity.VerifySoumissionnaire;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class VerifyCodeValidator implements ConstraintValidator<ValidVerifyCode, String> {


    @Autowired
    private VerifySoumissionnaireDto verifySoumissionnaireDto;

    @Override
    public boolean isValid(String token, ConstraintValidatorContext constraintValidatorContext) {
        // A missing token counts as empty.
        if (token == null || token.isEmpty()) {
            constraintValidatorContext.disableDefaultConstraintViolation();
            constraintValidatorContext.buildConstraintViolationWithTemplate("Le code n'est pas vide")
                    .addConstraintViolation();
            return false;
        }

        // findByToken runs twice for a valid token, here and again below; this existence check
        // must come first because get() on an empty Optional throws.
        if (!this.verifySoumissionnaireDto.findByToken(token).isPresent()) {
            constraintValidatorContext.disableDefaultConstraintViolation();
            constraintValidatorContext.buildConstraintViolationWithTemplate("Code de vérification non trouvé")
                    .addConstraintViolation();
            return false;
        }

        VerifySoumissionnaire verifyAccount = this.verifySoumissionnaireDto.findByToken(token).get();
        // Expiry is decided by the record's own isExpired method.
        if (verifyAccount.isExpired()) {
            constraintValidatorContext.disableDefaultConstraintViolation();
            constraintValidatorContext.buildConstraintViolationWithTemplate("Le code de vérification a expiré")
                    .addConstraintViolation();
            return false;
        }

        return true;
    }
}
