/*
 * Manages bidder accounts on top of SoumissionnaireRepository: registration, email verification,
 * lookups, counts and document uploads. createSoumissionnaire hashes the password, stores a
 * 64-character code and mails an HTML link that verify later matches. createMember also creates a
 * VerifySoumissionnaire record holding a six-character token, mailed through MailService, for
 * verifyCode to consume. Both paths leave the account disabled with role ROLE_USER until a
 * verification step enables it. Most other methods pass straight to the repository, and those
 * using findById(...).get() throw NoSuchElementException when the id is absent.
 */
package com.elnorix.appeloffre.service;

import com.elnorix.appeloffre.dto.SoumissionnaireDto;
import com.elnorix.appeloffre.dto.VerifyCodeDto;
import com.elnorix.appeloffre.dto.VerifySoumissionnaireDto;
import com.elnorix.appeloffre.entity.Soumissionnaire;
import com.elnorix.appeloffre.entity.VerifySoumissionnaire;
import com.elnorix.appeloffre.mail.Mail;
import com.elnorix.appeloffre.mail.MailService;
import com.elnorix.appeloffre.repository.SoumissionnaireRepository;
import com.elnorix.appeloffre.utils.RandomUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import net.bytebuddy.utility.RandomString;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.util.HtmlUtils;

@Service
public class SoumissionnaireServiceImpl implements SoumissionnaireService{
    @Autowired
    private SoumissionnaireRepository repo;
    @Autowired
    private BCryptPasswordEncoder passwordEncode;
    @Autowired
    private JavaMailSender mailSender;

    @Autowired
    private VerifySoumissionnaireDto verifySoumissionnaireDto;
    @Autowired
    private MailService mailService;

    @Override
    public Soumissionnaire save(SoumissionnaireDto soumissionnaireDto) {
        return null;
    }

    @Override
    public Soumissionnaire findByEmail(String email) {
        return repo.findByEmail(email);
    }

    @Override
    public Soumissionnaire createSoumissionnaire(Soumissionnaire soumissionnaire, String siteURL) throws UnsupportedEncodingException, MessagingException {
        // The plain password from the form is overwritten with its BCrypt hash before the entity
        // is saved.
        soumissionnaire.setPassword(passwordEncode.encode(soumissionnaire.getPassword()));
        // This code is what sendVerificationEmail puts in the link and what verify later looks up,
        // so it must be set before the email is built.
        String randomCode = RandomString.make(64);
        soumissionnaire.setVerificationCode(randomCode);
        soumissionnaire.setEnabled(false);
        soumissionnaire.setRole("ROLE_USER");
        // The email is sent before the save; if sending throws, repo.save is never reached and no
        // account is stored.
        sendVerificationEmail(soumissionnaire,siteURL);
        return repo.save(soumissionnaire);
    }


    /**
     * Builds the HTML body by replacing the [[name]] and [[URL]] placeholders in the template,
     * then sends it through JavaMailSender.
     */
    private void sendVerificationEmail(Soumissionnaire soumissionnaire, String siteURL) throws UnsupportedEncodingException, MessagingException {
        String senderName = "Plateforme de gestion d'appel d'offre";
        String subject = "Veuillez vérifier et activer votre compte";
        String content = "Chers [[name]],<br>Félicitations pour votre inscription,<br>" +
                "Veuillez cliquer sur le lien ci-dessous pour vérifier et activer votre compte:<br>" +
                "<h3><a href=\"[[URL]]\" target=\"_self\">Vérifier</a></h3>"+
                "Merci,<br>Plateforme de gestion d'appel d'offre.";

        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message);

        helper.setFrom("expediteur@plateforme.example", senderName);
        helper.setTo(soumissionnaire.getEmail());
        helper.setSubject(subject);

        // the name is user input placed in an HTML body
        content = content.replace("[[name]]", HtmlUtils.htmlEscape(soumissionnaire.getNom()));
        // The link is siteURL + "/verify?code=" + the code, with siteURL used as given, so a
        // siteURL ending in "/" yields a double slash.
        String verifyURL = siteURL + "/verify?code=" + soumissionnaire.getVerificationCode();

        content = content.replace("[[URL]]", verifyURL);

        // The second argument marks the body as HTML so the br and anchor tags render instead of
        // showing as text.
        helper.setText(content, true);

        mailSender.send(message);
    }

    /**
     * Returns false when no account has this code or the account is already enabled, and true
     * after enabling it.
     */
    public boolean verify(String verificationCode) {
        Soumissionnaire soumissionnaire = repo.findByVerificationCode(verificationCode);
        if (soumissionnaire == null || soumissionnaire.isEnabled()) {
            return false;
        } else {
            // Clearing the code means the same link no longer matches this account on a second
            // visit.
            soumissionnaire.setVerificationCode(null);
            soumissionnaire.setEnabled(true);
            repo.save(soumissionnaire);
            return true;
        }
    }

    @Override
    public boolean checkEmail(String email) {
        return repo.existsByEmail(email);
    }

    /**
     * A null keyword returns every bidder; any non-null keyword, even an empty string, goes to
     * repo.search.
     */
    public List<Soumissionnaire> listAll(String keyword) {
        if (keyword != null) {
            return repo.search(keyword);
        }
        return repo.findAll();
    }

    public Long getTotalCount() {
        return repo.count();
    }

    /**
     * Optional.get() throws NoSuchElementException when no bidder has this id.
     */
    public Soumissionnaire getSoumissionnaireById(Long id) {
        return repo.findById(id).get();
    }

    public List<Soumissionnaire> findAll() {
        return repo.findAll();
    }


    public List<Soumissionnaire> getAllSoumissionnaires(){
        return repo.findAll();
    }

    @Override
    public Soumissionnaire updateUsersDetails(Soumissionnaire soumissionnaire) {
        return repo.save(soumissionnaire);
    }

    /**
     * Stores both uploads as bytes plus their cleanPath-normalized original names, rejecting a
     * name that still contains "..". The registre file is checked and saved first, so a rejected
     * IFU name throws after the registre data is already persisted.
     */
    public void addFileToDocuments(MultipartFile file_ifu, MultipartFile file_registre, Long id) throws IOException {
        Soumissionnaire soumissionnaire = repo.findById(id).get();
        String ifuFileName = StringUtils.cleanPath(file_ifu.getOriginalFilename());
        String registreFileName = StringUtils.cleanPath(file_registre.getOriginalFilename());
        if (registreFileName.contains("..")){
            throw new IllegalArgumentException("not a valid file");
        }
        soumissionnaire.setFileRegistre(registreFileName);
        soumissionnaire.setFichier_registre(file_registre.getBytes());
        repo.save(soumissionnaire);

        if (ifuFileName.contains("..")){
            throw new IllegalArgumentException("not a valid file");
        }
        soumissionnaire.setFileName(ifuFileName);
        soumissionnaire.setFichier_ifu(file_ifu.getBytes());
        repo.save(soumissionnaire);
    }

    @Override
    public Soumissionnaire getByEmail(String email) {
        return repo.getByEmail(email);
    }

    public Optional<Soumissionnaire> getFile(Long id) {
        return repo.findById(id);
    }

    public List<Soumissionnaire> getFiles() {
        return repo.findAll();
    }

    @Override
    public Soumissionnaire addUsersDocuments(Soumissionnaire soumissionnaire) {
        return repo.save(soumissionnaire);
    }

    @Override
    public Soumissionnaire save(Soumissionnaire soumissionnaire) {
        return repo.save(soumissionnaire);
    }

    @Override
    public Soumissionnaire saveById(Long id) {
        return repo.save(repo.findById(id).get());
    }

    @Override
    public Soumissionnaire findById(long id) {
        return repo.findById(id).get();
    }

    @Override
    public Long countSoumissionnaireByEnabled(Boolean enabled) {
        return repo.countSoumissionnaireByEnabled(enabled);
    }

    public List<Soumissionnaire> getSoumissionnaireByEnabled(boolean enabled) {
        return repo.getSoumissionnaireByEnabled(enabled);
    }

    /**
     * Same account setup as createSoumissionnaire, plus a VerifySoumissionnaire record whose token
     * the member receives by email and later submits to verifyCode.
     */
    @Override
    public Soumissionnaire createMember(Soumissionnaire soumissionnaire) throws Exception {
        soumissionnaire.setPassword(passwordEncode.encode(soumissionnaire.getPassword()));
        String randomCode = RandomString.make(64);
        soumissionnaire.setVerificationCode(randomCode);
        soumissionnaire.setEnabled(false);
        soumissionnaire.setRole("ROLE_USER");
        // The token is upper-cased once here, and this same string is stored on the record and put
        // into the mail model.
        String token = RandomUtil.generateRandomStringNumber(6).toUpperCase();
        VerifySoumissionnaire verifySoumissionnaire = new VerifySoumissionnaire();
        verifySoumissionnaire.setSoumissionnaire(soumissionnaire);
        verifySoumissionnaire.setCreatedDate(LocalDateTime.now());
        verifySoumissionnaire.setExpiredDataToken(5);
        verifySoumissionnaire.setToken(token);
        // The verify record is created first; saving it also stores the bidder, which repo.save below saves again.
        this.verifySoumissionnaireDto.create(verifySoumissionnaire);


        // MailService receives the bidder and token under the keys "soumissionnaire" and "token",
        // so renaming a key changes what it gets under that name.
        Map<String, Object> maps = new HashMap<>();
        maps.put("soumissionnaire", soumissionnaire);
        maps.put("token", token);
        Mail mail = new Mail();

        mail.setFrom("inscription@plateforme.example");
        mail.setSubject("Registration");
        mail.setTo(soumissionnaire.getEmail());
        mail.setModel(maps);
        // Saving the verify record above already stored the member, so a mail failure leaves it unverified.
        this.mailService.sendEmail(mail);
        return repo.save(soumissionnaire);
    }


    @Override
    public boolean verifyCode(VerifyCodeDto verifyCodeDto) {
        String token = verifyCodeDto.getToken();

        VerifySoumissionnaire verifySoumissionnaire = this.verifySoumissionnaireDto.findByToken(token).get();
        Soumissionnaire soumissionnaire = verifySoumissionnaire.getSoumissionnaire();
        soumissionnaire.setEnabled(true);
        this.repo.save(soumissionnaire);
        return true;
    }


}
