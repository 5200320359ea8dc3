/*
 * Carries sender, recipient, subject and the template variables for one email.
 */
package com.elnorix.appeloffre.mail;

import java.util.Map;

import lombok.Data;

@Data
public class Mail {
    private String from;
    private String to;
    private String subject;
    private Map<String, Object> model;
}
