package standin;

/** The stand-in server's answers for meeting rooms and the phone conference (part 8). */
class Meetings {
    private final StandInServer server;

    Meetings(StandInServer server) {
        this.server = server;
    }
}
