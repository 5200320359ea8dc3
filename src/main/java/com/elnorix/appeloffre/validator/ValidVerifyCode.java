/*
 * Declares a field constraint whose check is done by VerifyCodeValidator; a failure reports the
 * default French message unless another is given where it is used.
 */
package com.elnorix.appeloffre.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Allowed on fields only, as on VerifyCodeDto.token; runtime retention lets the validator see it.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = VerifyCodeValidator.class)
public @interface ValidVerifyCode {
    String message() default "Code de vérification invalide";
    /**
     * groups and payload are the members Bean Validation requires on every constraint annotation.
     */
    Class<?>[] groups() default {};
    Class<? extends Payload>[] payload() default {};
}
