package standin;

/** The stand-in server's answers for CRM and contracts (part 6). */
class Crm {
    private final StandInServer server;

    Crm(StandInServer server) {
        this.server = server;
    }
}
