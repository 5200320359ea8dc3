/*
 * Builds a MIME message from the fields of a Mail, passes the Mail's model to Thymeleaf as
 * variables, sets the rendered output as the body and sends the message through the
 * JavaMailSender. Each mail this service sends uses that one template, whatever its subject.
 */
package com.elnorix.appeloffre.mail;

import java.nio.charset.StandardCharsets;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;

// Envoie un mail HTML rendu par le template mail/verification-code à partir du modèle du Mail
@Service
public class MailService {

    @Autowired
    private JavaMailSender mailSender;

    @Autowired
    private SpringTemplateEngine templateEngine;

    public void sendEmail(Mail mail) throws MessagingException {
        MimeMessage message = mailSender.createMimeMessage();
        // The helper is not multipart, so the message carries only the rendered body, encoded as
        // UTF-8, and no attachments.
        MimeMessageHelper helper = new MimeMessageHelper(message, StandardCharsets.UTF_8.name());
        Context context = new Context();
        context.setVariables(mail.getModel());
        helper.setFrom(mail.getFrom());
        helper.setTo(mail.getTo());
        helper.setSubject(mail.getSubject());
        // The true flag sends the text as HTML rather than plain text.
        helper.setText(templateEngine.process("mail/verification-code", context), true);
        // Any MessagingException while setting sender, recipient, subject or body is thrown before
        // this send and reaches the caller.
        mailSender.send(message);
    }
}
