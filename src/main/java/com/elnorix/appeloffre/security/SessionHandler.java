package com.elnorix.appeloffre.security;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

// Cette classe représente la session en cour.
// Elle oblige à ce que chaque utilisateur user ou admin se logue pour accéder
// à la partie de son intêret ( user ou admin )
public class SessionHandler {
    /**
     * The class-name prefix keeps this key from clashing with other session attributes.
     */
    private static final String SESSION_ATTRIBUTE = SessionHandler.class.getName() + ".SESSION";

    // fixe la session en cours
    public static void setSession(Session session) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Outside a request thread there is nowhere to store the session, so the call does
        // nothing.
        if (attributes == null) return;
        attributes.setAttribute(SESSION_ATTRIBUTE, session, RequestAttributes.SCOPE_SESSION);
    }

    // retourne la session en cours
    public static Session getSession() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // With no bound request, a logged-out placeholder is returned and stored nowhere.
        if (attributes == null) return new Session(false, "", -1L);
        Object value = attributes.getAttribute(SESSION_ATTRIBUTE, RequestAttributes.SCOPE_SESSION);
        if (value instanceof Session) return (Session) value;
        // The logged-out default is stored so that later calls in the same HTTP session return the
        // same object.
        Session session = new Session(false, "", -1L);
        attributes.setAttribute(SESSION_ATTRIBUTE, session, RequestAttributes.SCOPE_SESSION);
        return session;
    }

    // retourne si l'accès à l'userType est autorisé ou non
    public static Boolean accessNotAllowed(String userType) {
        Session session = getSession();
        if(!session.loggedIn) return true;
        // userType must not be null, because equals is called on it.
        if(!userType.equals(session.getUserType())) return true;
        return false;
    }

    // redirige en fonction de si la session est celle d'un Admin ou User
    public static String redirect() {
        Session session = getSession();
        if(session.getUserType().equals("ADMIN")) return "redirect:/admin";
        if(session.getUserType().equals("USER")) return "redirect:/accueil";
        // Any other user type goes to the root page.
        return "redirect:/";
    }
}
