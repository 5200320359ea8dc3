/*
 * Holds a single token string whose check is delegated to ValidVerifyCode, with Lombok Data
 * supplying the accessors.
 */
package com.elnorix.appeloffre.dto;

import com.elnorix.appeloffre.validator.ValidVerifyCode;

import lombok.Data;

@Data
public class VerifyCodeDto {
    @ValidVerifyCode
    private String token;
}
