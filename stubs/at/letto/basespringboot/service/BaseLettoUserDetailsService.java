package at.letto.basespringboot.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * Stand-in for the login check of the outside Spring Boot library: the accounts are the settings
 * account.NAME.password and account.NAME.roles.
 */
public class BaseLettoUserDetailsService implements UserDetailsService {

    @Autowired
    private Environment environment;

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        final String password = environment.getProperty("account." + username + ".password");
        if (password == null) throw new UsernameNotFoundException(username);
        return User.withUsername(username).password(password)
                .roles(environment.getProperty("account." + username + ".roles", "").split(",")).build();
    }
}
