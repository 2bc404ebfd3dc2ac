package standin;

/** The stand-in server's answers for attendance and field sign-in (part 5). */
class Attendance {
    private final StandInServer server;

    Attendance(StandInServer server) {
        this.server = server;
    }
}
