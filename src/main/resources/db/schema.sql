-- Tabelle del programma. SQL semplice, eseguibile da SQL Server e da H2 (MODE=MSSQLServer).

-- Parametri di sistema; i nomi con il prefisso del programma e i loro valori sono codificati (StringEncrypt)
CREATE TABLE LAN_SYS_Parametri (
    Parametro VARCHAR(100) NOT NULL PRIMARY KEY,
    Valore VARCHAR(255)
);

-- Utenti; Password codificata (StringEncrypt), SuperUser 'S' o 'N'
CREATE TABLE LAN_Users (
    UserID INT NOT NULL PRIMARY KEY,
    UserName VARCHAR(30) NOT NULL,
    Password VARCHAR(100),
    SuperUser CHAR(1) NOT NULL DEFAULT 'N'
);

-- Programmi del menu (MenuCode, MenuLevel, Progressive) che un utente non superuser puo' aprire
CREATE TABLE LAN_UserAuth (
    UserID INT NOT NULL,
    MenuCode VARCHAR(30) NOT NULL,
    MenuLevel INT NOT NULL,
    Progressive INT NOT NULL,
    PRIMARY KEY (UserID, MenuCode, MenuLevel, Progressive)
);

-- Programma associato al bottone di ricerca (SeekButton) di una classe (Caller)
CREATE TABLE LAN_CrossProgramsReference (
    Caller VARCHAR(255) NOT NULL,
    SeekButton VARCHAR(100) NOT NULL,
    Class VARCHAR(255) NOT NULL,
    Title VARCHAR(100) NOT NULL
);

-- Tabelle dei programmi di import. Le colonne oltre a quelle usate dal codice sono esempi di
-- colonne che un foglio puo' portare (vedi la pagina di aiuto Main Menu.htm).

-- Articoli: le colonne del foglio senza prefisso
CREATE TABLE MAGAnagraficaArticoli (
    TipoArticolo INT NOT NULL,
    CodArt VARCHAR(30) NOT NULL PRIMARY KEY,
    Descrizione VARCHAR(80),
    UnitaMisura VARCHAR(5),
    PrezzoVendita DECIMAL(18, 4)
);

-- Una riga per articolo, con gli allegati vuoti
CREATE TABLE MAGArticoliInfo (
    CodArt VARCHAR(30) NOT NULL PRIMARY KEY,
    NomeAllegato1 VARCHAR(255),
    NomeAllegato2 VARCHAR(255),
    IdAllegato1 INT,
    IdAllegato2 INT
);

-- Dati di produzione: le colonne del foglio con prefisso ArtProd_
CREATE TABLE MAGArticoliProduzione (
    Provenienza INT NOT NULL,
    CodArt VARCHAR(30) NOT NULL PRIMARY KEY,
    ScortaMinima DECIMAL(18, 4),
    GiorniApprovvigionamento INT
);

-- Anagrafiche di clienti e fornitori: le colonne del foglio senza prefisso
CREATE TABLE STDAnagrafiche (
    IdAnagrafica INT NOT NULL PRIMARY KEY,
    Cliente CHAR(1) NOT NULL DEFAULT '0',
    Fornitore CHAR(1) NOT NULL DEFAULT '0',
    CodDivisa VARCHAR(3),
    RagioneSociale VARCHAR(80),
    Indirizzo VARCHAR(80),
    Citta VARCHAR(50),
    PartitaIva VARCHAR(16)
);

-- Dati dei clienti: le colonne del foglio con prefisso Cli_
CREATE TABLE STDAnagraficaClienti (
    IdAnagrafica INT NOT NULL PRIMARY KEY,
    CodPagamento VARCHAR(10),
    Fido DECIMAL(18, 2)
);

-- Dati dei fornitori: le colonne del foglio con prefisso For_
CREATE TABLE STDAnagraficaFornitori (
    IdAnagrafica INT NOT NULL PRIMARY KEY,
    CodPagamento VARCHAR(10),
    GiorniConsegna INT
);
